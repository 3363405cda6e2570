// Stand-in for the Facebook SDK's start-up call (analytics, not rebuilt here): does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
