package axe.slots.azi;

import static axe.slots.azi.Host.INFORM;
import static axe.slots.azi.Host.MESSAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import axe.slots.casino.data.AppUtils;
import axe.slots.casino.data.GameStorage;

@RunWith(RobolectricTestRunner.class)
public class ExtendActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.freshStorage();
        // The inform address gets this id appended. The expected URLs below end in user7.
        GameStorage.getInstance().setId("user7");
    }

    private ExtendActivity open(String destiny) {
        // destiny carries an encoded address. setup runs create, start and resume.
        return Robolectric.buildActivity(ExtendActivity.class,
                new Intent(app, ExtendActivity.class).putExtra("destiny", destiny)).setup().get();
    }

    private static WebView webView(ExtendActivity activity) {
        return (WebView) activity.findViewById(R.id.webView);
    }

    @Test
    public void loadsTheInformPageWithTheStoredIdAndMovesOnWithTheEmailOfAMarkedPage() throws Exception {
        GameStorage.getInstance().setData(new JSONObject().put("name", "Ann"));
        ExtendActivity activity = open(INFORM);
        WebView webView = webView(activity);
        // The decoded inform address comes first, and the stored id follows it directly with no
        // separator, giving "...user7".
        assertEquals(AppUtils.decodeBase64(INFORM) + "user7", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());

        ShadowWebView page = shadowOf(webView);
        // A page without the marked suffix is only a navigation, so the activity stays open.
        page.getWebViewClient().onPageStarted(webView, "http://localhost/next", null);
        assertFalse(activity.isFinishing());

        // The email is whatever follows the decoded marker in the URL.
        String marked = "http://localhost/done" + AppUtils.decodeBase64("P0VtYWlsPQ==") + "ann@example.com";
        page.getWebViewClient().onPageStarted(webView, marked, null);
        // The email is merged into the stored data: "name", set earlier, stays, and "Email" is
        // added.
        JSONObject data = GameStorage.getInstance().getData();
        assertEquals("ann@example.com", data.getString("Email"));
        assertEquals("Ann", data.getString("name"));
        // After storing the email, it opens ChangeGameActivity and finishes itself.
        assertEquals(ChangeGameActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMarkedPageStoresTheEmailWhenNoDataWasStored() throws Exception {
        // Nothing was stored after freshStorage, so the email has to be stored without any earlier
        // data object.
        ExtendActivity activity = open(INFORM);
        WebView webView = webView(activity);
        String marked = "http://localhost/done" + AppUtils.decodeBase64("P0VtYWlsPQ==") + "bo@example.com";
        shadowOf(webView).getWebViewClient().onPageStarted(webView, marked, null);
        assertEquals("bo@example.com", GameStorage.getInstance().getData().getString("Email"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anyOtherDestinyLoadsAsDecodedWithoutTheId() {
        // Only INFORM gets the id appended. Any other destiny loads exactly as it decodes.
        assertEquals(AppUtils.decodeBase64(MESSAGE), shadowOf(webView(open(MESSAGE))).getLastLoadedUrl());
    }

    @Test
    public void offlineItLoadsNothingUntilTheNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Robolectric reports being offline through a null active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebView webView = webView(open(INFORM));
        // After three seconds offline nothing may have loaded, so the check has to repeat rather
        // than run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(webView).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page loads within one second of the network returning, so the check runs at least
        // once a second.
        assertEquals(AppUtils.decodeBase64(INFORM) + "user7", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheWebViewHistoryOnly() {
        ExtendActivity activity = open(INFORM);
        // With an empty history, back neither goes back nor finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        shadowOf(webView(activity)).pushEntryToHistory("http://localhost/a");
        shadowOf(webView(activity)).pushEntryToHistory("http://localhost/b");
        activity.onBackPressed();
        // With two entries, back calls goBack exactly once and still does not finish.
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theMessageShowsOnEveryNumThRunAtTheTopOpensItsSourceAndClosesItself() throws Exception {
        // With num 2 and freshStorage leaving 0 runs, run 1 shows nothing and run 2 shows the
        // message.
        GameStorage.getInstance().setMessage(new JSONObject().put("text", "Bonus").put("num", 2).put("src", MESSAGE));
        GameStorage.getInstance().addNumRun(1);
        assertNull(open(INFORM).getFragmentManager().findFragmentByTag("MessageDialog"));

        GameStorage.getInstance().addNumRun(1);
        ExtendActivity activity = open(INFORM);
        // The dialog is added through a posted transaction, so idle before looking it up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("MessageDialog");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(Gravity.TOP, dialog.getDialog().getWindow().getAttributes().gravity);
        assertEquals("Bonus", ((TextView) dialog.getView().findViewById(R.id.text)).getText().toString());

        // A tap on the dialog opens another ExtendActivity, with the message's src as its destiny,
        // still encoded.
        dialog.getView().findViewById(R.id.dialog).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ExtendActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MESSAGE, opened.getStringExtra("destiny"));

        // The dialog then closes itself. Host.until waits up to ten seconds for that.
        assertTrue(Host.until(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing()));
    }

    @Test
    public void aMessageWhoseNumIsZeroLeavesTheScreenWorking() throws Exception {
        // A num of 0 shows no dialog and must not keep the page from loading.
        GameStorage.getInstance().setMessage(new JSONObject().put("text", "Bonus").put("num", 0).put("src", MESSAGE));
        ExtendActivity activity = open(INFORM);
        assertNull(activity.getFragmentManager().findFragmentByTag("MessageDialog"));
        assertEquals(AppUtils.decodeBase64(INFORM) + "user7", shadowOf(webView(activity)).getLastLoadedUrl());
    }
}
