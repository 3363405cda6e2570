package axe.slots.azi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import axe.slots.casino.data.GameStorage;

/**
 * What the tests and the start runner share of Robolectric, the app's host.
 */
final class Host {

    // The app's own encoded addresses: its message, its required fields, and its inform page.
    static final String MESSAGE = "aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEvP21ldGhvZD1nZXRNZXNzYWdl";
    static final String FIELDS = "aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEvP21ldGhvZD1hZGRpdGlvbmFsRmllbGRz";
    /**
     * The tests append the stored id to this address once it is decoded.
     */
    static final String INFORM = "aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEvP21ldGhvZD1hZGRJbmZvcm0maWQ9";

    private Host() {
    }

    /**
     * GameStorage keeps the first instance made in the process, while Robolectric makes a new App
     * for each test: forget it and let this test's App set it up again.
     */
    static void freshStorage() throws Exception {
        // Must match GameStorage's static field name, or this throws NoSuchFieldException.
        Field instance = GameStorage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver is null because the field is static.
        instance.set(null, null);
        ((App) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** Starts the activity that the manifest names as the launcher. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is null if the manifest names no launcher activity, and then getComponent below
        // throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms give ten seconds of looper time. The 50 ms sleep gives
        // background threads real time to answer.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checked once more so that a condition that came true in the last round still counts.
        return condition.getAsBoolean();
    }

    /** Runs the main looper until an activity is started, and gives its intent. */
    static Intent nextStartedActivity() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent queued for get below, which removes it. The result is null if
        // nothing started in time.
        until(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }
}
