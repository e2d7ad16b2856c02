/*
 * Checks the Server Options dialog against a live server: the ports and startup line in its info
 * and log, the host's bridge listing, a tap refresh, and the shutdown. A network is stored first,
 * so the refresh can be seen to reach each network's tap list as well as the tap pool. The tap
 * made beforehand may be refused by the machine, so the expectations follow whether it was made,
 * and the finally block removes it either way.
 */
package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db4o.ObjectContainer;

import data.DataRoot;
import data.Network;
import data.Tap;

import gui.GUI;

import harness.TestServer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

/** Server Options: server info, log, bridges, refreshing the taps, shutting the server down. */
public class ServerOptionsTest extends ClientTestBase {

    @Test
    public void showsServerInfoRefreshesTapsAndShutsTheServerDown() throws Exception {
        // Making a tap can fail without privileges, so the result is kept and used as the expected
        // answer below.
        boolean tap = TestServer.makeTap("tapvwc");
        try {
            ObjectContainer db = server.openDatabase(false);
            DataRoot root = TestServer.root(db);
            // lab8 is stored with the taps known before the refresh, so matching lists afterwards
            // show that the refresh updated it.
            root.get_NetworkPool().create("lab8", 2000, 2000, root.get_TapPool().list());
            TestServer.store(db, root);
            db.close();

            GUI gui = login();
            click(button(gui, "Server Options"));
            JDialog options = waitDialog("Server Options");
            String info = ((JTextArea) field(options, "info_text")).getText();
            assertTrue(info, info.contains("Database Port: " + server.dbPort + "\nMY Port: " + server.orderPort));
            assertTrue(((JTextArea) field(options, "log_text")).getText().contains("Server ready to serve!"));
            // The dialog must show exactly what brctl show prints when run in the server's
            // directory.
            assertEquals(server.run("", "brctl", "show"), ((JTextArea) field(options, "brctl_text")).getText());

            click(button(options, "Refresh Taps"));
            // A new database client is needed to see what the refresh stored.
            db = server.openDatabase(false);
            try {
                root = TestServer.root(db);
                List<String> taps = names(root.get_TapPool().list());
                assertEquals(tap, taps.contains("tapvwc"));
                assertEquals("Taps: " + taps.size(), ((JLabel) field(options, "status_label")).getText());
                Network lab = root.get_NetworkPool().get("lab8");
                // The network's tap list must name the same taps, in the same order, as the pool.
                assertEquals(taps, names(lab.get_Taplist()));
            } finally {
                db.close();
            }

            assertEquals("exit 0", exit(button(options, "Shutdown")::doClick));
            // The server process itself must end within 30 s, not just report the exit.
            assertTrue(server.process().waitFor(30, TimeUnit.SECONDS));
        } finally {
            TestServer.deleteTap("tapvwc");
        }
    }

    private static List<String> names(List<Tap> taps) {
        return taps.stream().map(Tap::getName).collect(Collectors.toList());
    }
}
