/*
 * Checks that the debug console is reachable only when the client is started with -debug, and that
 * it passes typed commands to the server unchanged and shows the raw reply. A plain login must
 * show no DEBUG button; the second login with the flag sends two commands through the console.
 */
package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.GUI;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.Test;

/** The debug console: only with -debug, sends a raw command and shows the reply. */
public class DebugConsoleTest extends ClientTestBase {

    @Test
    public void sendsRawCommandsOnlyWithDebug() throws Exception {
        GUI plain = login();
        assertFalse(button(plain, "DEBUG").isVisible());
        // The plain window is closed before the second login so that only the -debug window
        // remains.
        edt(plain::dispose);

        GUI gui = login("-debug");
        assertTrue(button(gui, "DEBUG").isVisible());
        click(button(gui, "DEBUG"));
        JDialog console = waitDialog("DEBUG");
        JTextArea answer = field(console, "answer_text");
        setText(console, "command_text", "CTR INFO IMAGEPATH");
        click(button(console, "Send"));
        // The reply to CTR INFO IMAGEPATH is the image directory under the test server's working
        // directory, and it is shown without any prefix.
        assertEquals(server.dir + "/data/image/", answer.getText());
        setText(console, "command_text", "HELP");
        click(button(console, "Send"));
        assertEquals("RTFM", answer.getText());
    }
}
