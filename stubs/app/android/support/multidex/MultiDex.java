// Stand-in for the MultiDex support library (not served here): on the JVM every class is on the
// class path already, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    /**
     * Does nothing, while the real MultiDex loads secondary dex files on devices before API 21.
     */
    public static void install(Context context) {
    }
}
