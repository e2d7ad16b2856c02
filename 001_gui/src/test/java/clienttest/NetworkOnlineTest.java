/*
 * Starts a real network from the client's network editor and drives it through the live server,
 * checking both the widgets and the host processes. A test boots a tiny guest from a disk made
 * over the order connection, stores a VM, two switches and two cables straight into the server's
 * database, and then logs the client in. A listening socket stands in for the SSH port, so the
 * Monitor and Controller buttons can be seen to connect. The helpers read the server's log files
 * and the client's log windows, and press a dialog's refresh button until a status appears.
 */
package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.db4o.ObjectContainer;

import connect.DataManager;

import data.DataRoot;
import data.Image;
import data.Network;
import data.NetworkCard;
import data.Switch;
import data.VM;

import gui.GUI;
import gui.network.NetworkGUI;

import harness.TestServer;

import helper.ConfigElement;
import helper.ConfigHandler;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The network editor online: the network started (switches, cables, VMs) and stopped with
 * the waiting bar, the VM dialog (status, log, monitor over SSH, stop, start, VNC), the switch
 * dialog (status, log, controller over SSH, stop, start), and the status refreshing itself.
 */
public class NetworkOnlineTest extends ClientTestBase {

    /**
     * The guest's boot sector: enables the ACPI power button, waits for it and powers the machine
     * off (PIIX4 power management registers at 0x600), so a stop reaches a guest that obeys it.
     */
    private static final byte[] GUEST = {(byte) 0xBA, 0x02, 0x06, (byte) 0xB8, 0x00, 0x01, (byte) 0xEF,
        (byte) 0xBA, 0x00, 0x06, (byte) 0xED, (byte) 0xA9, 0x00, 0x01, 0x74, (byte) 0xFA,
        (byte) 0xBA, 0x04, 0x06, (byte) 0xB8, 0x00, 0x20, (byte) 0xEF, (byte) 0xEB, (byte) 0xFE};

    @Test
    public void startsDrivesAndStopsTheNetwork() throws Exception {
        // Both paths are asked of the server so that the assertions below match wherever its
        // working directory lies.
        String imagePath;
        String switchPath;
        try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
            assertEquals("OK IMAGE Create done", c.query("IMAGE CREATE vm12disk.img 8M"));
            imagePath = c.query("CTR INFO IMAGEPATH") + "vm12disk.img";
            switchPath = c.query("CTR INFO SWITCHPATH");
        }
        File disk = new File(imagePath);
        // The guest is written only once the file has its full 8 MiB (8 << 20 = 8,388,608 bytes).
        waitFor(() -> disk.length() == 8 << 20);
        try (RandomAccessFile f = new RandomAccessFile(disk, "rw")) {
            f.write(GUEST);
            // Bytes 510 and 511 of the first 512-byte sector hold the 0x55 0xAA boot signature a
            // PC BIOS requires before it boots a disk.
            f.seek(510);
            f.write(new byte[]{0x55, (byte) 0xAA});
        }

        ObjectContainer db = server.openDatabase(false);
        DataRoot root = TestServer.root(db);
        Image image = new Image("vm12disk", imagePath);
        root.get_ImagePool().add(image);
        VM vm = new VM("vm12");
        vm.addimage(image);
        vm.memory = 64;
        // The first bindable port at or above 5950 becomes the VNC port, and the monitor search
        // starts one port higher so the two never collide.
        vm.vncPort = TestServer.freePort(5950);
        vm.monitorPort = TestServer.freePort(vm.vncPort + 1);
        vm.addNetworkcard(new NetworkCard(vm, "e1000"));
        root.get_VMPool().add(vm);
        Network net = root.get_NetworkPool().create("net12", 2000, 2000, root.get_TapPool().list());
        net.switchdelay = 1;
        net.vmdelay = 1;
        net.vmstopdelay = 1;
        net.vm_killdelay = 1;
        net.addVM(vm);
        Switch sw = net.createSwitch(4, "", false, "sw");
        Switch sw2 = net.createSwitch(4, "", false, "sw2");
        // Interface indices are zero-based here, but the host's port numbers are one-based: VM
        // card to sw index 0 shows up as port=1, and sw index 3 to sw2 index 0 shows up as dpipe's
        // -p 4 and -p 1.
        net.registerCable(vm.getInterface(0), sw.getInterface(0));
        net.registerCable(sw.getInterface(3), sw2.getInterface(0));
        // The clicks at 125,125 and 325,125 land 25 pixels inside the VM's and sw's positions.
        vm.pos_x = 100;
        vm.pos_y = 100;
        sw.pos_x = 300;
        sw.pos_y = 100;
        sw2.pos_x = 300;
        sw2.pos_y = 250;
        // Storing and closing before the client logs in means the client's first read already sees
        // the network.
        TestServer.store(db, root);
        db.close();

        try (ServerSocket ssh = new ServerSocket(0)) {
            // A 30 s accept timeout makes a missing SSH connection fail the test rather than hang
            // it.
            ssh.setSoTimeout(30000);
            GUI gui = login();
            // The VNC check below expects %h and %p to become the host and the VNC port.
            ConfigHandler.getConfig().setConfig("xterm", "-T %h::%p");
            ConfigElement entry = ConfigHandler.getConfig().getData();
            entry.sshsupport = true;
            entry.sshusername = "virwi";
            entry.sshport = ssh.getLocalPort();
            entry.sshidentfile = "id_virwi";
            // Both the Monitor and the Controller command lines must contain this ssh prefix, with
            // the user, port and identity set just above.
            String sshCommand = " -e ssh virwi@localhost -p " + ssh.getLocalPort() + " -i id_virwi ";

            JComboBox<?> networks = field(gui, "net_box");
            edt(() -> networks.setSelectedItem("net12"));
            NetworkGUI editor = field(gui, "networkgui");
            JPanel panel = field(editor, "paintpanle");
            AbstractButton online = field(editor, "online_button");
            // This is the client's own copy of net12, so later checks on it show what the editor
            // believes, not what the database holds.
            Network shown = DataManager.getInstance().getData().get_NetworkPool().get("net12");

            // start: switches, then the cable between them, then the VM on its switch port (QEMU's
            // vde link and dpipe's plugs need the switches' sockets), with the waiting bar
            later(online);
            JDialog wait = waitDialog("Working...");
            assertEquals("Starting Network...", ((JLabel) field(wait, "text_lable")).getText());
            assertEquals("8", ((JLabel) field(wait, "totalsek_lable")).getText());
            // Both conditions are needed: the bar closing alone does not prove the button has
            // switched to ONLINE.
            waitFor(() -> !wait.isShowing() && "ONLINE".equals(online.getToolTipText()));
            assertTrue(server.running("vde_switch .*net12-S-0-sw.sock"));
            assertTrue(server.running("vde_switch .*net12-S-1-sw2.sock"));
            assertTrue(server.running("dpipe vde_plug -p 4 .*net12-S-0-sw.sock = vde_plug -p 1 .*net12-S-1-sw2.sock"));
            // The VM is polled rather than asserted because it starts last, after the switches and
            // the dpipe.
            waitFor(() -> server.running("qemu-system-x86_64 -hda .*vm12disk.img.*sock=.*net12-S-0-sw.sock,port=1"));
            assertFalse(((JPanel) field(editor, "vmlistgui")).isVisible());

            clickAt(panel, 125, 125);
            JDialog vmDialog = waitDialog("vm12");
            JLabel vmStatus = field(vmDialog, "status_lable");
            assertEquals("RUNNING", vmStatus.getText());
            click(button(vmDialog, "Log"));
            assertEquals(hostLog("vm12"), logShown("vm12"));
            click(button(vmDialog, "Monitor"));
            // Closing the accepted socket after the check keeps the second accept, for the
            // Controller, free for the next connection.
            try (Socket tunnel = ssh.accept()) {
                assertTrue(endChild("vm12 MONITOR").endsWith(sshCommand + "telnet localhost " + vm.monitorPort));
            }
            // stop powers the guest off: its boot sector obeys the ACPI power button
            click(field(vmDialog, "stop_button"));
            refreshUntil(vmDialog, vmStatus, "OFFLINE!");
            assertFalse(server.running("qemu-system-x86_64 .*vm12disk"));
            click(field(vmDialog, "start_button"));
            refreshUntil(vmDialog, vmStatus, "RUNNING");
            assertTrue(server.running("qemu-system-x86_64 .*vm12disk"));
            click(button(vmDialog, "VNC"));
            assertTrue(endChild("localhost::" + vm.vncPort).endsWith("xterm -T localhost::" + vm.vncPort));
            // Pressing VNC also closes the VM dialog.
            assertFalse(vmDialog.isDisplayable());

            clickAt(panel, 325, 125);
            JDialog swDialog = waitDialog("net12-S-0-sw");
            JLabel swStatus = field(swDialog, "status_lable");
            assertEquals("RUNNING", swStatus.getText());
            click(button(swDialog, "Log"));
            assertEquals(hostLog("net12-S-0-sw"), logShown("net12-S-0-sw"));
            click(button(swDialog, "Controller"));
            try (Socket tunnel = ssh.accept()) {
                assertTrue(endChild("net12-S-0-sw Controller").endsWith(sshCommand + "vdeterm " + switchPath + "net12-S-0-sw.mgmt"));
            }
            click(button(swDialog, "Stop"));
            refreshUntil(swDialog, swStatus, "OFFLINE!");
            assertFalse(server.running("vde_switch .*net12-S-0-sw.sock"));
            click(button(swDialog, "Start"));
            refreshUntil(swDialog, swStatus, "RUNNING");
            assertTrue(server.running("vde_switch .*net12-S-0-sw.sock"));

            // the editor's status follows the host by itself
            Switch shownSw2 = shown.getSwitch("net12-S-1-sw2");
            assertTrue(shownSw2.is_running());
            try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
                c.query("SWITCH STOP net12-S-1-sw2");
            }
            waitFor(() -> !shownSw2.is_running());

            later(online);
            JDialog stopWait = waitDialog("Working...");
            assertEquals("Stopping Network...", ((JLabel) field(stopWait, "text_lable")).getText());
            waitFor(() -> !stopWait.isShowing() && "OFFLINE".equals(online.getToolTipText()));
            assertFalse(server.running("vde_switch .*net12"));
            // The VM is waited for rather than asserted, since its stop may take longer than the
            // bar.
            waitFor(() -> !server.running("qemu-system-x86_64 .*vm12disk"));

            // a stop while the start is still under way (its waiting bar gone) halts the start
            shown.switchdelay = 2;
            later(online);
            JDialog restart = waitDialog("Working...");
            // Disposing the bar makes the online button usable again while the start is still
            // running.
            edt(restart::dispose);
            waitFor(() -> "ONLINE".equals(online.getToolTipText()));
            later(online);
            JDialog halt = waitDialog("Working...");
            waitFor(() -> !halt.isShowing() && "OFFLINE".equals(online.getToolTipText()));
            // After the halt, neither the client's model nor the host may still show anything
            // running.
            assertFalse(shown.isRunning());
            assertFalse(server.running("vde_switch .*net12"));
            assertFalse(server.running("qemu-system-x86_64 .*vm12disk"));
        }
    }

    /** The log the server keeps of a VM or switch. */
    private static String hostLog(String name) throws Exception {
        // The file lies under data/log in the server's working directory. It is trimmed so that
        // trailing newlines do not break the comparison.
        return new String(Files.readAllBytes(new File(server.dir, "data/log/" + name + ".log").toPath())).trim();
    }

    /** The text of the log window the client opened for a VM or switch. */
    private static String logShown(String name) throws Exception {
        // The window title ends in a space after LOG, so the match must include that space.
        JFrame log = (JFrame) waitWindow(w -> w instanceof JFrame && (name + " LOG ").equals(((JFrame) w).getTitle()));
        return read(((JTextArea) field(log, "log_text"))::getText).trim();
    }

    /** Presses the dialog's refresh button until its status reads the text. */
    private static void refreshUntil(JDialog dialog, JLabel status, String text) throws Exception {
        AbstractButton refresh = field(dialog, "refresh_button");
        // The loop makes at most 100 tries, about 10 s. When the text is already shown, it never
        // clicks at all.
        for (int i = 0; i < 100 && !text.equals(read(status::getText)); i++) {
            Thread.sleep(100);
            click(refresh);
        }
        // If the text never appears, this reports the last status that was shown.
        assertEquals(text, read(status::getText));
    }
}
