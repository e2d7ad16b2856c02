/*
 * Checks that choosing a network in the main window's selector puts its editor in the content pane
 * and shows a loading notice naming it. It then checks that closing the window saves client-side
 * changes to the database and exits with status 0. The network is stored before login, and a VM
 * that exists only in client memory is added just before closing.
 */
package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db4o.ObjectContainer;

import connect.DataManager;

import data.DataRoot;
import data.VM;

import gui.GUI;
import gui.WaitFrame;
import gui.network.NetworkGUI;

import harness.TestServer;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Test;

/** The main window: network selector with the loading notice, closing saves and exits. */
public class MainWindowTest extends ClientTestBase {

    @Test
    public void selectorShowsTheNetworkAndClosingSavesAndExits() throws Exception {
        // The network is written to the server's database before login so the client loads it into
        // the selector.
        ObjectContainer db = server.openDatabase(false);
        DataRoot root = TestServer.root(db);
        root.get_NetworkPool().create("lab3", 2000, 2000, root.get_TapPool().list());
        TestServer.store(db, root);
        db.close();

        // A copy-on-write list, because the listener adds from the event thread while the test
        // thread reads.
        List<WaitFrame> notices = new CopyOnWriteArrayList<>();
        // Registered before login so that the WaitFrame shown while the network loads is recorded.
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getSource() instanceof WaitFrame) {
                notices.add((WaitFrame) e.getSource());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);

        GUI gui = login();
        JComboBox<?> networks = field(gui, "net_box");
        edt(() -> networks.setSelectedItem("lab3"));
        NetworkGUI editor = field(gui, "networkgui");
        assertEquals(gui.getContentPane(), editor.getParent());
        assertEquals("lab3", ((JLabel) field(editor, "networkname_label")).getText());
        // Waits up to 50 × 100 ms = 5 s for the first notice.
        for (int i = 0; i < 50 && notices.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(all(notices.get(0), JLabel.class).stream().anyMatch(l -> "lab3".equals(l.getText())));

        // This VM is added only to the client's in-memory data; finding it in the database later
        // proves closing saved it.
        DataManager.getInstance().getData().get_VMPool().add(new VM("unsaved3"));
        // exit runs the close and returns the exit status it captured, expected as "exit 0".
        assertEquals("exit 0", exit(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING))));
        // The client log in the working directory must record the full save.
        String log = new String(Files.readAllBytes(new File("vmctrc.log").toPath()));
        assertTrue(log.contains("SAVE FULL DB ... DONE"));
        db = server.openDatabase(false);
        try {
            assertEquals("unsaved3", TestServer.root(db).get_VMPool().get("unsaved3").name);
        } finally {
            db.close();
        }
    }
}
