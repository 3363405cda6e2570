package axe.slots.azi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import axe.slots.casino.data.GameStorage;
import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * The digits 1 to 4 in stop()'s strings pick item1 to item4, in this order.
     */
    private static final int[] ITEMS = {R.drawable.item1, R.drawable.item2, R.drawable.item3, R.drawable.item4};
    /**
     * The five reels from left to right. Each string passed to stop() has one digit for each reel,
     * in this order.
     */
    private static final int[] REELS = {R.id.slotwheel1, R.id.slotwheel2, R.id.slotwheel3, R.id.slotwheel4, R.id.slotwheel5};

    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        Host.freshStorage();
        // Robolectric's MediaPlayer fails on sources it has no media info for. Each sound is
        // registered as 500 ms long with no preparation delay.
        for (int sound : new int[] {R.raw.spin, R.raw.win}) {
            // This URI has to match the one the activity builds from the package and the raw id.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://axe.slots.azi/" + sound),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Stops every reel at the given item, its top, centre and bottom rows holding the given
     * symbols (1 to 4, one digit a reel), and gives the cash that this won.
     */
    @SuppressWarnings("unchecked")
    private int stop(int current, String top, String centre, String bottom) throws Exception {
        int before = GameStorage.getInstance().getCash();
        for (int r = 0; r < 5; r++) {
            // The private lists symbols1 to symbols5 are read by reflection, so renaming those
            // fields breaks this helper.
            Field field = GameActivity.class.getDeclaredField("symbols" + (r + 1));
            field.setAccessible(true);
            List<Integer> symbols = (List<Integer>) field.get(game);
            // A reel has 8 positions and wraps. For current 0 the top row is index 7, and for
            // current 7 the bottom row is index 0.
            symbols.set(Math.floorMod(current - 1, 8), ITEMS[top.charAt(r) - '1']);
            symbols.set(current, ITEMS[centre.charAt(r) - '1']);
            symbols.set((current + 1) % 8, ITEMS[bottom.charAt(r) - '1']);
            ((WheelView) game.findViewById(REELS[r])).setCurrentItem(current);
        }
        // Each reel reports that it stopped, as it would after a real spin.
        for (int reel : REELS) {
            game.onScrollingFinished((WheelView) game.findViewById(reel));
        }
        // The balance update and the win dialog are posted, so idle before taking the cash
        // difference.
        shadowOf(Looper.getMainLooper()).idle();
        return GameStorage.getInstance().getCash() - before;
    }

    @Test
    public void theBetCyclesFromTenToAHundredAndTheTableAndHomeButtonsWork() {
        View bet = game.findViewById(R.id.money);
        // Each tap raises the bet by 10. Nine taps go from 10 to 100, and the tenth wraps back to
        // 10.
        for (int i = 0; i < 9; i++) {
            bet.performClick();
        }
        assertEquals("100", ShadowToast.getTextOfLatestToast());
        bet.performClick();
        assertEquals("10", ShadowToast.getTextOfLatestToast());

        game.findViewById(R.id.table).performClick();
        // The table button shows a toast with a custom view whose id is toast.
        assertEquals(R.id.toast, ShadowToast.getLatestToast().getView().getId());
        game.findViewById(R.id.home).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aSpinTakesTheBetAndSettlesWithTheBalanceSavedAndTheLastSoundReleased() throws Exception {
        View go = game.findViewById(R.id.go);
        View bet = game.findViewById(R.id.money);
        // One tap sets the bet to 20, so the spin takes 1000 - 20 = 980 at once.
        bet.performClick();
        go.performClick();
        assertEquals("980", text(game.getWindow().getDecorView(), R.id.moneyText));
        // Both buttons stay disabled until the reels settle, so the bet cannot change during a
        // spin.
        assertFalse(go.isEnabled());
        assertFalse(bet.isEnabled());

        assertTrue(Host.until(go::isEnabled));
        assertTrue(bet.isEnabled());
        int cash = GameStorage.getInstance().getCash();
        // The spin either lost (980) or won at least the smallest prize, 4 × 20 = 80 on top.
        assertTrue(cash == 980 || cash >= 980 + 4 * 20);

        // The player from the last spin is read by reflection. The next spin must release it,
        // leaving it in END.
        Field player = GameActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer last = (MediaPlayer) player.get(game);
        go.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void aBalanceBelowTheBetDoesNotSpin() throws Exception {
        // 5 is below the starting bet of 10, so go takes nothing and stays enabled.
        GameStorage.getInstance().setCash(5);
        // Built after setCash, so this activity starts with a balance of 5.
        GameActivity poor = Robolectric.buildActivity(GameActivity.class).setup().get();
        poor.findViewById(R.id.go).performClick();
        assertEquals("5", text(poor.getWindow().getDecorView(), R.id.moneyText));
        assertTrue(poor.findViewById(R.id.go).isEnabled());
    }

    @Test
    public void runsOfThreeFourAndFiveInAnyRowPayFourSixAndTenTimesTheBet() throws Exception {
        // The centre row 11123 starts with three 1s: 4 × bet 10 = 40. The top row 12121 holds no
        // run.
        assertEquals(40, stop(3, "12121", "11123", "34343"));
        for (int r = 0; r < 5; r++) {
            ImageView topRow = (ImageView) ((ViewGroup) game.findViewById(REELS[r])).getChildAt(0);
            // Child 0 of a reel view is its top row, which shows what stop() put there.
            assertEquals(ITEMS["12121".charAt(r) - '1'], shadowOf(topRow.getDrawable()).getCreatedFromResId());
        }
        // Exp grows by the amount won, here 40.
        assertEquals(40, GameStorage.getInstance().getExp());
        assertEquals("1040", text(game.getWindow().getDecorView(), R.id.moneyText));
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("dialog");
        assertEquals("You won 40 coins!", text(dialog.getView(), R.id.tvWinCount));
        assertEquals("1", text(dialog.getView(), R.id.tvLevel));

        // In 42222, four 2s run from the second reel: 6 × 10 = 60. A run need not start at the
        // first reel.
        assertEquals(60, stop(3, "12121", "42222", "34343"));
        // Five 3s pay 10 × 10 = 100.
        assertEquals(100, stop(3, "12121", "33333", "34343"));
        // In 11211 the 2 breaks the 1s, so no run of three forms and nothing is paid.
        assertEquals(0, stop(3, "12121", "11211", "34343"));
        // current 0 wraps the top row to index 7. There, 12221 pays three 2s: 40.
        assertEquals(40, stop(0, "12221", "21212", "34343"));
        // current 7 wraps the bottom row to index 0. There, 31111 pays four 1s: 60, so every row
        // counts.
        assertEquals(60, stop(7, "12121", "21212", "31111"));
    }

    @Test
    public void aWinPastTheProgressBarsMaxRaisesTheLevelAndResetsExp() throws Exception {
        // 70 + 40 = 110 passes the bar's max. The level goes to 2 and exp restarts at 0 with no
        // carry-over.
        GameStorage.getInstance().setExp(70);
        stop(3, "12121", "11123", "34343");
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("dialog");
        assertEquals("2", text(dialog.getView(), R.id.tvLevel));
        assertEquals(2, GameStorage.getInstance().getLevel());
        assertEquals(0, GameStorage.getInstance().getExp());
        assertEquals("New level: 2", ShadowToast.getTextOfLatestToast());
    }
}
