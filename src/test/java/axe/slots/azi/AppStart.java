package axe.slots.azi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

/**
 * Starts the app in its host, Robolectric: App and the launcher activity from the manifest,
 * against the stand-in for the game's server, and says which screen the loading screen opens.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        server.useAsProxy();
        server.answer(Host.MESSAGE, "{\"text\":\"Welcome\",\"num\":2,\"src\":\"" + Host.INFORM + "\"}");
        server.answer(Host.FIELDS, "[\"Email\"]");
        // launch runs the manifest's launcher activity through create, start and resume.
        System.out.println("Started: " + Host.launch().getClass().getName());
        // If no activity starts within Host.until's ten seconds, the intent is null and this line
        // throws.
        System.out.println("Next screen: " + Host.nextStartedActivity().getComponent().getClassName());
        System.out.println("Registered users: " + server.users());
        server.stop();
    }
}
