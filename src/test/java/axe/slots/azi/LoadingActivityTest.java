package axe.slots.azi;

import static axe.slots.azi.Host.FIELDS;
import static axe.slots.azi.Host.INFORM;
import static axe.slots.azi.Host.MESSAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import axe.slots.casino.data.AppUtils;
import axe.slots.casino.data.GameStorage;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        Host.freshStorage();
        server = new GameServer();
        server.useAsProxy();
        // MESSAGE and FIELDS get fixed answers, and registration is left to the server itself.
        server.answer(MESSAGE, "{\"text\":\"Hello\",\"num\":1,\"src\":\"" + INFORM + "\"}");
        server.answer(FIELDS, "[\"Email\"]");
    }

    @After
    public void tearDown() {
        // Each test makes its own server, so it is stopped here and none outlives its test.
        server.stop();
    }

    @Test
    public void firstRunRegistersStoresTheMessageAndOpensTheInformPage() throws Exception {
        Host.launch();
        Intent next = Host.nextStartedActivity();
        // The message may be stored after the next screen has already started, so wait for it
        // separately.
        assertTrue(Host.until(() -> GameStorage.getInstance().getMessage().has("text")));

        assertEquals(ExtendActivity.class.getName(), next.getComponent().getClassName());
        // The destiny is passed on still encoded, exactly as INFORM.
        assertEquals(INFORM, next.getStringExtra("destiny"));
        // There is exactly one registration, carrying this device's name, and the id the server
        // gave is stored.
        assertEquals(1, server.users().size());
        Map<String, String> user = server.users().get(0);
        assertEquals(AppUtils.getDeviceName(), user.get("device"));
        assertEquals(user.get("id"), GameStorage.getInstance().getId());
        assertEquals("Hello", GameStorage.getInstance().getMessage().getString("text"));
    }

    @Test
    public void withAnIdAndEveryRequiredFieldStoredItOpensTheChooserWithoutRegistering() throws Exception {
        // A stored id plus every field that FIELDS lists (here only Email) counts as already
        // registered.
        GameStorage.getInstance().setId("known");
        GameStorage.getInstance().setData(new JSONObject().put("Email", "player@example.com"));

        Host.launch();

        assertEquals(ChangeGameActivity.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
        // No registration request reached the server.
        assertTrue(server.users().isEmpty());
    }

    @Test
    public void whileTheServerFailsItAsksAgainEachSecond() throws Exception {
        // With nothing answering, every request fails and is logged under the tag error.
        server.stop();
        Host.launch();
        // The message and then the registration fail while nothing answers.
        assertTrue(Host.until(() -> ShadowLog.getLogsForTag("error").size() >= 2));

        // A new server with no FIELDS answer yet, so registration succeeds but the fields request
        // still fails.
        server = new GameServer();
        server.useAsProxy();
        // This only passes because the app retries, about once a second.
        assertTrue(Host.until(() -> !server.users().isEmpty()));
        int errors = ShadowLog.getLogsForTag("error").size();
        // The required fields are not answered yet.
        assertTrue(Host.until(() -> ShadowLog.getLogsForTag("error").size() > errors));

        server.answer(FIELDS, "[\"Email\"]");
        // Once FIELDS answers, it goes on to the inform page, and the retries have still
        // registered only once.
        assertEquals(ExtendActivity.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.users().size());
    }

    @Test
    public void offlineItWaitsWithTheDialogWhoseOkOpensWifiSettingsThenGoesOnOnceOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Robolectric reports being offline through a null active network.
        shadowOf(cm).setActiveNetworkInfo(null);

        Host.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dialog_message_internet),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Three seconds offline: no screen starts and no one registers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.users().isEmpty());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle so the click's work runs before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // OK starts only the Wi-Fi settings, not the next screen as well.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once back online it goes on without another tap and registers once.
        assertEquals(ExtendActivity.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.users().size());
    }
}
