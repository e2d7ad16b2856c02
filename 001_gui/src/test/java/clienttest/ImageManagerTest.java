/*
 * Drives the Image Manager dialog of one client window and checks each change twice: in the
 * dialog's image list, and in the server's database read back by a fresh database client in
 * stored(). Before login, the database is given an image mounted on a VM, so mount display and the
 * refused delete can be tested. Images come in four ways: typed in with Insert, made with Create,
 * made directly on the server and then picked up by Insert All, and the mounted one seeded up
 * front. Both tests share the single logged-in window and the server's database.
 */
package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.db4o.ObjectContainer;

import data.DataRoot;
import data.Image;
import data.ImagePool;
import data.VM;

import gui.GUI;
import gui.dialog.ImageDialog;

import harness.TestServer;

import java.io.File;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Image Manager: list, Insert + Save / Save&Close, Create, Insert All, Delete. */
public class ImageManagerTest extends ClientTestBase {

    /**
     * Logged in once in the class setup and shared by both tests; each test opens the dialog again
     * from this window.
     */
    private static GUI gui;
    /**
     * The server's image directory as the server reports it. Paths are built by appending a file
     * name to it, so Create and Insert All results are expected under it.
     */
    private static String imagePath;

    /** An image mounted on a VM in the server's database, then the client logged in once. */
    @BeforeClass
    public static void mountedImageThenLogin() throws Exception {
        // The image directory is fetched over the order connection before the database is opened
        // for seeding.
        try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
            imagePath = c.query("CTR INFO IMAGEPATH");
        }
        ObjectContainer db = server.openDatabase(false);
        DataRoot root = TestServer.root(db);
        Image mounted = new Image("mounted4", imagePath + "mounted4.img");
        root.get_ImagePool().add(mounted);
        VM holder = new VM("holder4");
        holder.addimage(mounted);
        root.get_VMPool().add(holder);
        // The seeded image and its VM are stored and the database is closed before login, so the
        // client loads mounted4 with its VM when it starts.
        TestServer.store(db, root);
        db.close();
        gui = login();
    }

    @Test
    public void insertCreateInsertAllAndDelete() throws Exception {
        ImageDialog dialog = open();
        click(button(dialog, "Insert"));
        setText(dialog, "name_text", "disk1");
        setText(dialog, "file_text", "/srv/disk1.img");
        // Save keeps the dialog open, so a second Insert can follow; Save&Close closes it, which
        // the next assertion checks.
        click(button(dialog, "Save"));
        click(button(dialog, "Insert"));
        setText(dialog, "name_text", "disk2");
        setText(dialog, "file_text", "/srv/disk2.img");
        click(button(dialog, "Save&Close"));
        assertFalse(dialog.isShowing());
        // Both entries are read from the database, so both buttons are shown to save.
        assertEquals("/srv/disk1.img", stored("disk1").path);
        assertEquals("/srv/disk2.img", stored("disk2").path);

        dialog = open();
        assertEquals(List.of("mounted4", "disk1", "disk2"), names(dialog));
        pick(field(dialog, "image_list"), "disk2");
        assertEquals("/srv/disk2.img", text(dialog, "file_text"));
        // An image that no VM has mounted shows "-" in the mount label, whereas mounted4 shows
        // holder4.
        assertEquals("-", text(dialog, "mount_label"));

        later(button(dialog, "Create"));
        JDialog create = waitDialog("New Image");
        setText(create, "name_text", "made4");
        setText(create, "size_text", "2M");
        click(button(create, "Create"));
        File made = new File(server.dir, "data/image/made4.img");
        // 2 << 20 is 2,097,152 bytes, the size "2M" asks for; the test waits until the file
        // reaches it.
        waitFor(() -> made.length() == 2 << 20);
        assertEquals(imagePath + "made4.img", stored("made4").path);

        // These two files are made on the server, not through the dialog. Insert All must then
        // list them by name without the .img ending.
        try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
            assertEquals("OK IMAGE Create done", c.query("IMAGE CREATE all1.img 1M"));
            assertEquals("OK IMAGE Create done", c.query("IMAGE CREATE all2.img 1M"));
        }
        click(button(dialog, "Insert All"));
        // Compared as sets, since these assertions do not rely on where new entries appear in the
        // list.
        assertEquals(Set.of("mounted4", "disk1", "disk2", "made4", "all1", "all2"), Set.copyOf(names(dialog)));

        pick(field(dialog, "image_list"), "disk1");
        click(button(dialog, "Delete"));
        assertEquals(Set.of("mounted4", "disk2", "made4", "all1", "all2"), Set.copyOf(names(dialog)));
        // Delete removes the image from the database at once, before the dialog is closed; stored
        // returns null for it.
        assertNull(stored("disk1"));
        assertEquals(imagePath + "all1.img", stored("all1").path);
        assertEquals(imagePath + "all2.img", stored("all2").path);
        click(button(dialog, "Save&Close"));
    }

    @Test
    public void mountedImageAndBadNameAreRefused() throws Exception {
        ImageDialog dialog = open();
        pick(field(dialog, "image_list"), "mounted4");
        assertEquals("holder4", text(dialog, "mount_label"));
        // Clicked with later, because a message must then be read. The mounted image stays listed,
        // and it stays mounted on holder4 in the database.
        later(button(dialog, "Delete"));
        assertEquals("Cant delete mounted Image!", message());
        assertTrue(names(dialog).contains("mounted4"));
        assertEquals("holder4", stored("mounted4").mountedon().name);

        later(button(dialog, "Create"));
        JDialog create = waitDialog("New Image");
        // A name with "../" is refused. If it were joined to data/image/ it would give
        // data/evil.img, which the check below shows was not written.
        setText(create, "name_text", "../evil");
        setText(create, "size_text", "1M");
        later(button(create, "Create"));
        assertEquals("Error create image", message());
        assertFalse(names(dialog).contains("../evil"));
        assertFalse(new File(server.dir, "data/evil.img").exists());
        click(button(dialog, "Save&Close"));
    }

    /** The Images button of the main window's toolbar. */
    private static ImageDialog open() throws Exception {
        later(button(gui, "Images"));
        return (ImageDialog) waitDialog("Image Manager");
    }

    /** The text a label or field of the dialog shows. */
    private static String text(ImageDialog dialog, String name) throws Exception {
        Object c = field(dialog, name);
        // Fields that are not labels are read as text components.
        return read(() -> c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText());
    }

    private static List<String> names(ImageDialog dialog) throws Exception {
        return items(field(dialog, "image_list"));
    }

    /** The image as the server's database holds it, read by a fresh database client. */
    private static Image stored(String name) throws Exception {
        ObjectContainer db = server.openDatabase(false);
        try {
            ImagePool pool = TestServer.root(db).get_ImagePool();
            return pool.get(name);
        } finally {
            db.close();
        }
    }
}
