// Stand-in for the Yandex Metrica analytics SDK (not rebuilt here): does nothing.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public class YandexMetrica {

    /**
     * Does nothing, unlike the real SDK, which starts reporting.
     */
    public static void activate(Context context, String apiKey) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
