/*
 * Stores a hub switch cabled to a host tap, then drives SWITCH START, STATUS, LOG and STOP and
 * checks the processes, config file, pid file and log file the server creates. The tap's existence
 * decides whether vde_plug2tap is expected, and the finally block removes the tap.
 */
package servertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.db4o.ObjectContainer;

import data.DataRoot;
import data.Network;
import data.Switch;

import harness.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** SWITCH START, STATUS, LOG, STOP: vde_switch, its config file and its taps. */
public class SwitchCommandTest {

    @Test
    public void hubWithTapStartsReportsLogsAndStops() throws Exception {
        boolean tap = TestServer.makeTap("tapvw5");
        try (TestServer server = new TestServer()) {
            server.configure();
            server.start();
            ObjectContainer db = server.openDatabase(false);
            DataRoot root = TestServer.root(db);
            // Puts tapvw5 into the tap pool so the network created next receives it in its tap
            // list.
            root.get_TapPool().updatedata(new String[]{"tapvw5"});
            Network net = root.get_NetworkPool().create("net5", 600, 400, root.get_TapPool().list());
            // The config text is written verbatim to the switch's config file, and true makes the
            // switch start with -hub.
            Switch hub = net.createSwitch(4, "port/setnumports 6\n", true, "hub");
            // Hub interface 1 becomes port 2 in the vde_plug2tap command.
            net.registerCable(hub.getInterface(1), net.get_Taplist().get(0).getInterface(0));
            TestServer.store(db, root);
            db.close();

            try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
                assertEquals("OK SWITCH START", c.query("SWITCH START net5-S-0-hub"));
                File pid = new File(server.dir, "data/pid/net5-S-0-hub.pid");
                // Waits up to 5 seconds (50 × 100 ms) for the pid file, which appears after the
                // START reply.
                for (int i = 0; i < 50 && !pid.exists(); i++) {
                    Thread.sleep(100);
                }
                assertEquals("OK SWITCH STATUS", c.query("SWITCH STATUS net5-S-0-hub"));
                assertTrue(server.running("vde_switch --daemon .*-f .*net5-S-0-hub.config -hub"));
                assertEquals("port/setnumports 6\n",
                        new String(Files.readAllBytes(new File(server.dir, "data/switch/config/net5-S-0-hub.config").toPath())));
                Thread.sleep(500);
                // The tap plug runs only when makeTap succeeded, so the expectation follows that
                // result.
                assertEquals(tap, server.running("vde_plug2tap .*-p 2 .*net5-S-0-hub.sock tapvw5"));
                assertFalse(c.query("SWITCH LOG net5-S-0-hub").startsWith("ERROR"));
                assertTrue(new File(server.dir, "data/log/net5-S-0-hub.log").exists());

                assertEquals("OK SWITCH STOP", c.query("SWITCH STOP net5-S-0-hub"));
                // STOP removes the pid file, and STATUS then answers DOWN rather than ERROR.
                assertFalse(pid.exists());
                assertEquals("DOWN SWITCH STATUS", c.query("SWITCH STATUS net5-S-0-hub"));
                // Unknown switch names produce an ERROR reply naming the lookup failure.
                assertTrue(c.query("SWITCH START nosuch").startsWith("ERROR SWITCH START; CANT FIND SWITCH"));
            }
        } finally {
            TestServer.deleteTap("tapvw5");
        }
    }
}
