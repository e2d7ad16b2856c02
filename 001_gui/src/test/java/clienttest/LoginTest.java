/*
 * Tests login through three server entries, each with a different fault, all on one login frame.
 * The frame reports a refused order connection, a database it cannot reach, and a wrong password.
 * Only the last entry, with the right password, opens the main window and disposes the frame.
 */
package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.ConnectFrame;
import gui.GUI;

import harness.TestServer;

import helper.ConfigElement;

import javax.swing.JComboBox;

import org.junit.Test;

/** Login: order connection over SSL, then the database. */
public class LoginTest extends ClientTestBase {

    @Test
    public void refusedUntilPasswordAndServersAreRight() throws Exception {
        // a certificate file that is missing is skipped; the others are still trusted
        ConfigElement noServer = new ConfigElement("down", "localhost", server.dbPort, 1, "admin", "nocert", false, "", "", 22);
        // The third and fourth arguments are the database and order ports. "down" puts port 1 on
        // the order side and "nodb" puts it on the database side, so each fails at a different
        // step.
        ConfigElement noDatabase = new ConfigElement("nodb", "localhost", 1, server.orderPort, "admin", "cert", false, "", "", 22);
        ConnectFrame frame = startClient(new String[0], noServer, noDatabase, localServer());
        JComboBox<?> servers = field(frame, "serverlist_box");

        edt(() -> servers.setSelectedIndex(0));
        setText(frame, "password_text", TestServer.ADMIN_PASSWORD);
        later(button(frame, "Connect"));
        // With the order port unreachable, the connection refusal is reported before any password
        // check.
        assertEquals("Cant Connect: Connection refused", message());

        edt(() -> servers.setSelectedIndex(1));
        later(button(frame, "Connect"));
        // Here the order connection works but the database port does not.
        assertEquals("Cant Connect to DB-Server! ", message());

        edt(() -> servers.setSelectedIndex(2));
        setText(frame, "password_text", "wrong");
        later(button(frame, "Connect"));
        // Both servers are reachable, so the wrong password surfaces as an authentication failure.
        assertEquals("Cant Connect: Auth Failed!", message());

        setText(frame, "password_text", TestServer.ADMIN_PASSWORD);
        later(button(frame, "Connect"));
        GUI gui = (GUI) waitWindow(w -> w instanceof GUI);
        assertEquals("VirWi C. 1.02 - local", gui.getTitle());
        // After a successful login the connect frame is disposed and no longer displayable.
        assertTrue(!frame.isDisplayable());
    }
}
