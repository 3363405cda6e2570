package axe.slots.azi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import axe.slots.casino.data.GameStorage;

@RunWith(RobolectricTestRunner.class)
public class ChangeGameActivityTest {

    private static String text(ChangeGameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTotalsOnEachResumeAndItsTabsLeadToTheirPagesAndTheGame() throws Exception {
        Host.freshStorage();
        // The email shown in the totals is read from this stored data object.
        GameStorage.getInstance().setData(new JSONObject().put("Email", "ann@example.com"));
        ActivityController<ChangeGameActivity> controller = Robolectric.buildActivity(ChangeGameActivity.class).setup();
        ChangeGameActivity activity = controller.get();
        assertEquals("ann@example.com", text(activity, R.id.tvTotalEmail));
        assertEquals("Cash: 1000 coins", text(activity, R.id.tvTotalCash));
        assertEquals("1 level", text(activity, R.id.tvTotalLevel));

        GameStorage.getInstance().setCash(1040);
        GameStorage.getInstance().setLevel(2);
        // Pausing and resuming requires the totals to be read again on resume, not only when the
        // activity is created.
        controller.pause().resume();
        assertEquals("Cash: 1040 coins", text(activity, R.id.tvTotalCash));
        assertEquals("2 level", text(activity, R.id.tvTotalLevel));

        // Child 0 of the tab layout is its title strip, which holds one TextView per page.
        ViewGroup titles = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.smartTabLayout)).getChildAt(0);
        assertEquals(7, titles.getChildCount());
        // Index 6 is the last of the seven titles.
        assertEquals("seven", ((TextView) titles.getChildAt(6)).getText().toString());
        titles.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        titles.getChildAt(0).performClick();
        // Going from page 2 back to page 0 rebuilds page 0 through the looper. Without idling, the
        // play button may not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.play).performClick();
        // The start is recorded on the application, so the intent is read from there.
        assertEquals(GameActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
