/*
 * Exercises the VM Manager dialog against a server seeded with two images and two VMs, with the
 * client logged in once for both tests. One test creates a VM, fills every tab, saves it, clones
 * it, deletes both, and replaces a VM by saving a new one under the same name. Each step is
 * checked in the dialog and in the server's database through a fresh db4o client. The other test
 * starts runvm over the order connection and checks that Delete and Clone are refused for it. It
 * also checks that netvm cannot be deleted while in a network, and that VNC and Stop work on the
 * running VM.
 */
package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.db4o.ObjectContainer;

import data.DataRoot;
import data.Image;
import data.NetworkCard;
import data.VM;

import gui.GUI;
import gui.dialog.vm.VMsDialog;

import harness.TestServer;

import helper.ConfigHandler;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The VM Manager: New, Clone, the five tabs, Save, Save&Close, Delete, Stop and VNC. */
public class VMManagerTest extends ClientTestBase {

    /**
     * This message is expected for both the refused Delete and the refused Clone of runvm.
     */
    private static final String RUNNING = "Error VM is running! Pls stop Vm before starting this action";

    private static GUI gui;
    private static int vncPort;

    /** Two free images, a VM in a network and a VM with VNC and monitor ports, then the client logged in once. */
    @BeforeClass
    public static void vmsAndImagesThenLogin() throws Exception {
        // netvm is tied to net5 so that Delete refuses it. runvm gets memory and two free ports so
        // that it can actually be started.
        ObjectContainer db = server.openDatabase(false);
        DataRoot root = TestServer.root(db);
        root.get_ImagePool().add(new Image("img1", "/srv/img1.img"));
        root.get_ImagePool().add(new Image("img2", "/srv/img2.img"));
        VM netvm = new VM("netvm");
        root.get_VMPool().add(netvm);
        root.get_NetworkPool().create("net5", 600, 400, root.get_TapPool().list()).addVM(netvm);
        VM runvm = new VM("runvm");
        runvm.memory = 64;
        vncPort = TestServer.freePort(5950);
        runvm.vncPort = vncPort;
        runvm.monitorPort = TestServer.freePort(vncPort + 1);
        root.get_VMPool().add(runvm);
        TestServer.store(db, root);
        db.close();
        gui = login();
    }

    @Test
    public void newCloneEditSaveAndDelete() throws Exception {
        VMsDialog dialog = open();
        // Only the two seeded VMs are expected here, and the other test adds none that stay.
        assertEquals(List.of("netvm", "runvm"), names(dialog));
        later(button(dialog, "New"));
        JDialog create = waitDialog("New VM");
        setText(create, "name_text", "vm1");
        click(button(create, "Create"));
        assertEquals("vm1", text(dialog, "name_label"));
        JTabbedPane tabs = field(dialog, "tappedpane");
        assertEquals(List.of("System", "Drive", "CD/DVD", "Network", "FreeCode"), read(() -> {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
            return titles;
        }));

        JPanel system = field(dialog, "systempanel");
        setText(system, "proc_text", "2");
        setText(system, "ram_text", "128");
        setText(system, "vnc_port_text", "5990");
        setText(system, "monitor_port_text", "9990");
        select(system, "graphic_box", "cirrus");
        select(system, "sound_box", "ac97");

        JPanel drive = field(dialog, "drivepanel");
        // Images move with the arrow buttons: "<-" mounts the selected free image and "->" frees
        // the selected mounted one.
        JList<?> free = field(drive, "freeimage_list");
        JList<?> mounted = field(drive, "mount_list");
        edt(() -> free.setSelectedValue("img1", false));
        click(button(drive, "<-"));
        edt(() -> free.setSelectedValue("img2", false));
        click(button(drive, "<-"));
        assertEquals(List.of("img1", "img2"), items(mounted));
        edt(() -> mounted.setSelectedValue("img2", false));
        click(button(drive, "->"));
        assertEquals(List.of("img1"), items(mounted));
        assertEquals(List.of("img2"), items(free));

        JPanel cd = field(dialog, "cdpanel");
        setText(cd, "cd_text", "/srv/install.iso");
        setText(cd, "disk_text", "/dev/fd0");

        JPanel network = field(dialog, "networkpanel");
        AbstractButton ownMac = field(network, "mac_checkbox");
        JTextField mac = field(network, "mac_text");
        // The MAC field is editable only while the own-MAC box is ticked, and Add clears it again.
        assertFalse(mac.isEditable());
        click(ownMac);
        assertTrue(mac.isEditable());
        setText(network, "mac_text", "00:13:77:aa:bb:cc");
        select(network, "type_box", "rtl8139");
        click(button(network, "Add"));
        assertFalse(mac.isEditable());
        select(network, "type_box", "e1000");
        click(button(network, "Add"));
        select(network, "type_box", "virtio");
        click(button(network, "Add"));
        JList<?> cards = field(network, "card_listgui");
        assertEquals(List.of("rtl8139", "e1000", "virtio"), items(cards));
        // Index 2 is virtio, the last card added.
        edt(() -> cards.setSelectedIndex(2));
        click(button(network, "Remove"));
        assertEquals(List.of("rtl8139", "e1000"), items(cards));

        JPanel freeCode = field(dialog, "freepanel");
        setText(freeCode, "textfield", "-no-reboot");
        click(button(dialog, "Save"));
        // After Save the editor is emptied and the list gains vm1.
        assertEquals("", text(dialog, "name_label"));
        assertEquals(List.of("netvm", "runvm", "vm1"), names(dialog));

        VM vm1 = stored("vm1");
        assertEquals(Arrays.asList(2, 128, 5990, 9990), Arrays.asList(vm1.cpu, vm1.memory, vm1.vncPort, vm1.monitorPort));
        assertEquals(Arrays.asList("cirrus", "ac97", "/srv/install.iso", "/dev/fd0", "-no-reboot"),
                Arrays.asList(vm1.grafikcard, vm1.soundcard, vm1.cd_dvd, vm1.disk, vm1.bonuscode));
        assertEquals(1, vm1.image.size());
        // The image kept mounted must record vm1 as its owner in the database.
        assertEquals("vm1", vm1.image.get(0).mountedon().name);
        assertCards(vm1);

        // the arrow keys move through the list, and the editor shows the VM they reach
        JList<?> list = field(dialog, "vm_listgui");
        pick(list, "netvm");
        edt(() -> {
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        });
        // One press of the down key from netvm must bring runvm into the editor, not just move the
        // selection.
        assertEquals("runvm", text(dialog, "name_label"));

        pick(field(dialog, "vm_listgui"), "vm1");
        later(button(dialog, "Clone"));
        JDialog clone = waitDialog("Clone VM");
        assertEquals("vm1_copy", ((JTextField) field(clone, "name_text")).getText());
        click(button(clone, "Create"));
        assertEquals("vm1_copy", text(dialog, "name_label"));
        click(button(dialog, "Save&Close"));
        assertFalse(dialog.isShowing());
        VM copy = stored("vm1_copy");
        // The clone gets the original's ports plus one: 5990 + 1 = 5991 and 9990 + 1 = 9991.
        assertEquals(Arrays.asList(2, 128, 5991, 9991), Arrays.asList(copy.cpu, copy.memory, copy.vncPort, copy.monitorPort));
        assertEquals(Arrays.asList("cirrus", "ac97", "/srv/install.iso", "/dev/fd0", "-no-reboot"),
                Arrays.asList(copy.grafikcard, copy.soundcard, copy.cd_dvd, copy.disk, copy.bonuscode));
        // the copy's cards are of the same types, each with a MAC of its own
        assertEquals(2, copy.interfacelist.size());
        for (int i = 0; i < 2; i++) {
            NetworkCard original = (NetworkCard) vm1.getInterface(i);
            NetworkCard card = (NetworkCard) copy.getInterface(i);
            assertEquals(original.gettype(), card.gettype());
            assertNotEquals(original.getmac(), card.getmac());
        }

        dialog = open();
        pick(field(dialog, "vm_listgui"), "vm1_copy");
        click(button(dialog, "Delete"));
        pick(field(dialog, "vm_listgui"), "vm1");
        click(button(dialog, "Delete"));
        assertEquals(List.of("netvm", "runvm"), names(dialog));
        // Both deletes must reach the database, and the server must no longer know vm1 either.
        assertNull(stored("vm1"));
        assertNull(stored("vm1_copy"));
        try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
            assertTrue(c.query("VM STATUS vm1").startsWith("ERROR VM STOP; CANT FIND VM"));
        }
        ObjectContainer db = server.openDatabase(false);
        try {
            // Deleting vm1 must free the image it had mounted.
            assertNull(TestServer.root(db).get_ImagePool().get("img1").mountedon());
        } finally {
            db.close();
        }

        // a new VM saved under a name already in the list takes that name's place
        for (String ram : new String[]{"128", "192"}) {
            later(button(dialog, "New"));
            create = waitDialog("New VM");
            setText(create, "name_text", "vm2");
            click(button(create, "Create"));
            setText(field(dialog, "systempanel"), "ram_text", ram);
            click(button(dialog, "Save"));
        }
        assertEquals(List.of("netvm", "runvm", "vm2"), names(dialog));
        assertEquals(192, stored("vm2").memory);
        click(button(dialog, "Save&Close"));
    }

    @Test
    public void runningOrNetworkedVmIsKeptAndRunningOneGetsVncAndStop() throws Exception {
        try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
            // runvm is polled for up to about 10 s, 100 tries at 100 ms, until its status reads
            // OK.
            assertEquals("OK VM START", c.query("VM START runvm"));
            for (int i = 0; i < 100 && !"OK VM STATUS".equals(c.query("VM STATUS runvm")); i++) {
                Thread.sleep(100);
            }
        }
        VMsDialog dialog = open();
        pick(field(dialog, "vm_listgui"), "netvm");
        later(button(dialog, "Delete"));
        assertEquals("Error VM is in an Network! Pls remove The vm from the Network frist!", message());
        pick(field(dialog, "vm_listgui"), "runvm");
        assertEquals("ONLINE!", text(dialog, "status_label"));
        later(button(dialog, "Delete"));
        assertEquals(RUNNING, message());
        later(button(dialog, "Clone"));
        JDialog clone = waitDialog("Clone VM");
        later(button(clone, "Create"));
        assertEquals(RUNNING, message());
        List<String> kept = names(dialog);
        // containsAll is used rather than an exact list because vm2 may be left over from the
        // other test.
        assertTrue(kept.toString(), kept.containsAll(List.of("netvm", "runvm")) && !kept.contains("runvm_copy"));

        ConfigHandler.getConfig().setConfig("xterm", "-T %h::%p");
        click(button(dialog, "VNC"));
        assertTrue(endChild("localhost::" + vncPort).endsWith("xterm -T localhost::" + vncPort));

        click(button(dialog, "Stop"));
        waitFor(() -> !server.running("qemu-system-x86_64 .*runvm"));
        // Picking runvm again makes the dialog read its status anew after the stop.
        pick(field(dialog, "vm_listgui"), "runvm");
        assertEquals("OFFLINE", text(dialog, "status_label"));
        assertFalse(((AbstractButton) field(dialog, "vnc_button")).isEnabled());
        click(button(dialog, "Save&Close"));
    }

    /** The VM Manager button of the main window's toolbar. */
    private static VMsDialog open() throws Exception {
        // Clicking the toolbar button and then waiting for the dialog by its title yields the
        // dialog shown.
        later(button(gui, "VM Manager"));
        return (VMsDialog) waitDialog("VM Manager");
    }

    private static void select(Object owner, String box, String item) throws Exception {
        JComboBox<?> combo = field(owner, box);
        edt(() -> combo.setSelectedItem(item));
    }

    private static String text(Object owner, String label) throws Exception {
        JLabel l = field(owner, label);
        return read(l::getText);
    }

    /**
     * These are the VM names in the order the dialog's list shows them.
     */
    private static List<String> names(VMsDialog dialog) throws Exception {
        return items(field(dialog, "vm_listgui"));
    }

    /** The two cards left: the own MAC kept, the other one generated. */
    private static void assertCards(VM vm) {
        assertEquals(2, vm.interfacelist.size());
        NetworkCard own = (NetworkCard) vm.getInterface(0);
        NetworkCard generated = (NetworkCard) vm.getInterface(1);
        assertEquals("rtl8139 00:13:77:aa:bb:cc", own.gettype() + " " + own.getmac());
        assertEquals("e1000", generated.gettype());
        // The generated MAC must keep the 00:13:77 prefix followed by three hex pairs, for example
        // 00:13:77:0a:1b:2c.
        assertTrue(generated.getmac(), generated.getmac().matches("00:13:77(:\\p{XDigit}{2}){3}"));
    }

    /** The VM as the server's database holds it, read by a fresh database client. */
    private static VM stored(String name) throws Exception {
        // Each call opens and closes its own client, so it sees only what the server has stored.
        // The Delete checks expect null for a name that is gone.
        ObjectContainer db = server.openDatabase(false);
        try {
            return TestServer.root(db).get_VMPool().get(name);
        } finally {
            db.close();
        }
    }
}
