/*
 * Checks the CTR command family against the live host and the running server: the tap list, the
 * bridge, log, server and path info replies, an unknown subcommand, and shutdown with CTR OFF. A
 * host tap is created first, and the finally block removes it whether or not the test passes.
 */
package servertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import harness.TestServer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** CTR TAP LIST, CTR INFO and CTR OFF. */
public class ControlCommandTest {

    @Test
    public void infoRepliesAndShutdown() throws Exception {
        // makeTap reports whether the tap could be created, and later expectations depend on that
        // result.
        boolean tap = TestServer.makeTap("tapvw8");
        try (TestServer server = new TestServer()) {
            server.configure();
            server.start();
            try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
                String taps = c.query("CTR TAP LIST");
                assertFalse(taps, taps.startsWith("ERROR"));
                // The reply is a ';'-separated list, and tapvw8 must appear in it exactly when it
                // was created.
                assertEquals(taps, tap, Arrays.asList(taps.split(";")).contains("tapvw8"));
                assertFalse(taps, taps.contains("lo;"));
                // The bridge reply is the output of brctl show with each newline turned into
                // "#;#".
                assertEquals(server.run("", "brctl", "show").replace("\n", "#;#"), c.query("CTR INFO BRIDGE"));
                assertTrue(c.query("CTR INFO LOG").contains("Server ready to serve!"));
                String info = c.query("CTR INFO SERVER");
                assertTrue(info, info.startsWith("HERE IS: Virtual Wizard (VirWi) Server#;#Version: 1.02"));
                assertTrue(info, info.contains("Database Port: " + server.dbPort + "#;#MY Port: " + server.orderPort));
                assertEquals(server.dir + "/data/switch/", c.query("CTR INFO SWITCHPATH"));
                assertEquals(server.dir + "/data/image/", c.query("CTR INFO IMAGEPATH"));
                // Unknown subcommands are answered with a reply starting with the "ERORR"
                // spelling.
                assertTrue(c.query("CTR FOO").startsWith("ERORR"));

                // CTR OFF gets no reply line; instead the server process must exit within 30
                // seconds and print EXIT.
                assertNull(c.query("CTR OFF"));
                assertTrue(server.process().waitFor(30, TimeUnit.SECONDS));
                assertTrue(server.output(), server.output().contains("EXIT"));
            }
        } finally {
            TestServer.deleteTap("tapvw8");
        }
    }
}
