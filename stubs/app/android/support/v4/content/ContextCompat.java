// Stand-in for support-v4's ContextCompat (the served support-v4 r7 has none): the platform's
// own drawable lookup.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        // Always uses the unthemed Resources lookup. The real ContextCompat uses the context's
        // theme on API 21 and later.
        return context.getResources().getDrawable(id);
    }
}
