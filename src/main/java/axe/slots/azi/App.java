package axe.slots.azi;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import axe.slots.casino.data.GameStorage;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.yandex.metrica.YandexMetrica;

/**
 * Sets up game storage and the analytics SDKs once per process, before any activity starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameStorage gameStorage = new GameStorage(this);

        // A failed load is only logged, so the app still starts and the SDKs below are still set
        // up.
        try {
            gameStorage.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        YandexMetrica.activate(getApplicationContext(), "YOUR_YANDEX_METRICA_API_KEY");
        YandexMetrica.enableActivityAutoTracking(this);
    }

    /**
     * MultiDex is installed here rather than in onCreate because attachBaseContext runs first,
     * before classes from the extra dex files are needed.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
