/*
 * Logs in to the test server, opens About from the main window and checks that it shows as a modal
 * dialog whose labels read exactly these three texts in tree order, and that Close hides it.
 */
package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.GUI;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

/** About: a modal dialog with the program's name, version and mail. */
public class AboutTest extends ClientTestBase {

    @Test
    public void showsNameVersionAndMail() throws Exception {
        GUI gui = login();
        later(button(gui, "About"));
        JDialog about = waitDialog("About");
        assertTrue(about.isModal());
        // The labels are collected on the event thread.
        List<String> texts = read(() -> all(about, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList()));
        assertEquals(List.of("VirWi C.", "Version 1.02", "contact@mail.example"), texts);
        click(button(about, "Close"));
        assertFalse(about.isShowing());
    }
}
