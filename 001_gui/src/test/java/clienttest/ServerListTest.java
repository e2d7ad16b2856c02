/*
 * Drives the server-list manager, opened by the "---" button of the login window, through
 * validation, saving, adding and deleting. Each refused save is checked by its message: the name
 * comes first, then the host, then a port that is not a number. Each accepted change is checked
 * twice, in the login window's combo box and in the serialized config file written to the working
 * directory.
 */
package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gui.ConnectFrame;

import helper.ConfigData;
import helper.ConfigElement;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.Test;

/** The server list behind "---" on the login window. */
public class ServerListTest extends ClientTestBase {

    @Test
    public void newSaveAndDeleteEntriesRefusingBadOnes() throws Exception {
        ConnectFrame frame = startClient(new String[0]);
        later(button(frame, "---"));
        JDialog manager = waitDialog("ServerList Manager");
        // A fresh client opens the manager on a blank "New Server" entry.
        assertEquals("New Server", ((JComboBox<?>) field(manager, "serverlist_box")).getSelectedItem());

        setText(manager, "name_text", "");
        later(button(manager, "Save & Close"));
        assertEquals("Name needed!", message());
        setText(manager, "name_text", "alpha");
        setText(manager, "server_text", "");
        later(button(manager, "Save & Close"));
        assertEquals("Host needed!", message());
        setText(manager, "server_text", "localhost");
        setText(manager, "server_port_text", "x");
        later(button(manager, "Save & Close"));
        assertEquals("Port Number must be between 1-65535", message());
        // These ports must be numbers, and 7101 comes back below as alpha's orderport.
        setText(manager, "server_port_text", "7101");
        setText(manager, "db_port_text", "7102");
        click(button(manager, "Save & Close"));
        assertFalse(manager.isShowing());

        later(button(frame, "---"));
        manager = waitDialog("ServerList Manager");
        click(button(manager, "New"));
        setText(manager, "name_text", "beta");
        setText(manager, "server_text", "otherhost");
        // beta is saved with only a name and a host, so the ports it got from the form are enough
        // to pass.
        click(button(manager, "Save & Close"));

        JComboBox<?> servers = field(frame, "serverlist_box");
        assertEquals(2, servers.getItemCount());
        // The new entry is appended after alpha, not sorted ahead of it.
        assertEquals("beta", servers.getItemAt(1));
        Vector<?> saved = savedServers();
        assertEquals(7101, ((ConfigElement) saved.get(0)).orderport);
        assertEquals("otherhost", ((ConfigElement) saved.get(1)).host);

        later(button(frame, "---"));
        manager = waitDialog("ServerList Manager");
        // Reopening selects the first entry, alpha. Delete then writes the file on its own,
        // without Save & Close, since the file is read straight afterwards.
        click(button(manager, "Delete"));
        saved = savedServers();
        assertEquals(1, saved.size());
        assertEquals("beta", ((ConfigElement) saved.get(0)).name);
    }

    private static Vector<?> savedServers() throws Exception {
        // The file named config in the working directory holds one serialized ConfigData, whose
        // getFullData gives the entries in list order.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("config"))) {
            return ((ConfigData) in.readObject()).getFullData();
        }
    }
}
