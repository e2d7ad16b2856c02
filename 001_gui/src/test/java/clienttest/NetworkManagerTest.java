/*
 * Drives the Network Manager dialog and checks what it refuses: a duplicate name, an empty name,
 * and deleting a network marked running. It then edits one network's description and four delays.
 * The result is checked both in the main window's network selector and by reading the server's
 * database directly. A running network is seeded before login so the refusal can be provoked.
 */
package clienttest;

import static org.junit.Assert.assertEquals;

import com.db4o.ObjectContainer;

import data.DataRoot;
import data.Network;

import gui.GUI;

import harness.TestServer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.Test;

/** The Network Manager: create and delete networks, edit a network's description and delays. */
public class NetworkManagerTest extends ClientTestBase {

    @Test
    public void createEditAndDeleteNetworksRefusingBadNamesAndRunningOnes() throws Exception {
        ObjectContainer db = server.openDatabase(false);
        DataRoot root = TestServer.root(db);
        // Stored as running, so the dialog must refuse to delete it.
        root.get_NetworkPool().create("busy6", 2000, 2000, root.get_TapPool().list()).setRunning(true);
        TestServer.store(db, root);
        db.close();

        GUI gui = login();
        click(button(gui, "Network Manager"));
        JDialog manager = waitDialog("Network Manager");
        for (String name : new String[] {"alpha6", "beta6"}) {
            setText(manager, "newname_text", name);
            click(button(manager, "Create"));
        }
        // alpha6 now exists, so creating it again is refused with the name quoted in the message.
        setText(manager, "newname_text", "alpha6");
        later(button(manager, "Create"));
        assertEquals("Cant create network \"alpha6\"!", message());
        // An empty name is refused with the same message, showing empty quotes.
        setText(manager, "newname_text", "");
        later(button(manager, "Create"));
        assertEquals("Cant create network \"\"!", message());

        select(manager, "busy6");
        // Clicked with later, because a message must then be read; the plain click below expects
        // no message.
        later(button(manager, "Delete"));
        assertEquals("Cant delete running network! Pls stop it first.", message());
        select(manager, "beta6");
        click(button(manager, "Delete"));

        select(manager, "alpha6");
        setText(manager, "description_text", "the lab");
        setText(manager, "switchdelay_text", "3");
        setText(manager, "vmdelay_text", "4");
        setText(manager, "vmkilldelay_text", "5");
        setText(manager, "vmstopdelay_text", "6");
        click(button(manager, "Save"));

        JComboBox<?> selector = field(gui, "net_box");
        // The selector starts with an empty entry, then the networks in order; beta6 is gone.
        assertEquals(Arrays.asList("", "busy6", "alpha6"), read(() -> items(selector)));
        db = server.openDatabase(false);
        try {
            // Queries every stored Network object rather than the pool, so beta6 must be gone from
            // the database entirely, not just unlisted.
            List<Network> stored = db.query(Network.class);
            assertEquals(Arrays.asList("alpha6", "busy6"),
                    stored.stream().map(Network::getName).sorted().collect(Collectors.toList()));
            Network alpha = TestServer.root(db).get_NetworkPool().get("alpha6");
            // The five saved values are joined into one string to compare them at once.
            assertEquals("the lab 3 4 5 6", alpha.description + " " + alpha.switchdelay + " " + alpha.vmdelay + " "
                    + alpha.vm_killdelay + " " + alpha.vmstopdelay);
        } finally {
            db.close();
        }
    }

    /**
     * Selects the entry by its value and scrolls the list to it.
     */
    private static void select(JDialog manager, String name) throws Exception {
        JList<?> list = field(manager, "network_list");
        edt(() -> list.setSelectedValue(name, true));
    }

    /**
     * Collects the combo box entries by index; the call above runs it through read.
     */
    private static List<Object> items(JComboBox<?> box) {
        return IntStream.range(0, box.getItemCount()).mapToObj(box::getItemAt).collect(Collectors.toList());
    }
}
