package axe.slots.azi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import axe.slots.casino.data.GameStorage;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromItsLauncherWithFirstRunStorageAndCountsTheRun() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Reset first: an earlier test in the same process may have left its GameStorage instance
        // in place.
        Host.freshStorage();
        GameStorage storage = GameStorage.getInstance();
        assertEquals(1000, storage.getCash());
        assertEquals(0, storage.getExp());
        assertEquals(1, storage.getLevel());
        assertEquals(0, storage.getNumRun());
        assertEquals(0, storage.getMessage().length());

        Activity activity = Host.launch();
        assertTrue(activity instanceof LoadingActivity);
        assertFalse(activity.isFinishing());
        // Exactly one run is counted for the whole start-up, not one per lifecycle step.
        assertEquals(1, GameStorage.getInstance().getNumRun());
    }
}
