/*
 * Logs in, edits the Client Config dialog, saves it, then reads the config file back as one
 * serialized ConfigData to check the viewer settings and both drawing flags. Reopening after Close
 * checks that an unsaved edit is dropped.
 */
package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gui.GUI;

import helper.ConfigData;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/** The Client Config: VNC viewer command and parameter, drawing of interface names and borders. */
public class ClientConfigTest extends ClientTestBase {

    @Test
    public void savesViewerAndDrawingSettingsToTheConfigFile() throws Exception {
        // Starts from the defaults and leaves no settings behind for the next test classes.
        File config = new File("config");
        config.delete();
        try {
            GUI gui = login();
            click(button(gui, "Client Config"));
            JDialog dialog = waitDialog("Client Config");
            assertEquals("vinagre", ((JTextField) field(dialog, "vncpath_text")).getText());
            setText(dialog, "vncpath_text", "xtightvncviewer");
            setText(dialog, "vncparam_text", "%h:%p");
            JCheckBox interfaces = field(dialog, "drawinterface_check");
            JCheckBox borders = field(dialog, "drawborder_check");
            edt(() -> interfaces.setSelected(false));
            edt(() -> borders.setSelected(false));
            click(button(dialog, "Save"));
            assertFalse(dialog.isShowing());

            ConfigData saved;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(config))) {
                saved = (ConfigData) in.readObject();
            }
            assertEquals("xtightvncviewer", saved.vncPath);
            assertEquals("%h:%p", saved.vncParameter);
            assertFalse(saved.DRAWINTERFACE);
            assertFalse(saved.DRAW_NETWORKELEMENT_BORDER);
            // One entry, the local server written by startClient, so saving the settings leaves
            // the server list as it was.
            assertEquals(1, saved.getFullData().size());

            click(button(gui, "Client Config"));
            // The same dialog object is shown again and edited through its fields, so reopening
            // must reuse it rather than build a new one.
            setText(dialog, "vncpath_text", "unsaved");
            click(button(dialog, "Close"));
            click(button(gui, "Client Config"));
            // Close dropped the edit, so the field shows the saved value again.
            assertEquals("xtightvncviewer", ((JTextField) field(dialog, "vncpath_text")).getText());
        } finally {
            config.delete();
        }
    }
}
