package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.db4o.ObjectContainer;

import connect.DataManager;

import data.Cable;
import data.Complex;
import data.DataRoot;
import data.Network;
import data.NetworkCard;
import data.Switch;
import data.VM;

import gui.GUI;
import gui.network.NetworkGUI;
import gui.network.SocketSelectDialog;

import harness.TestServer;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The network editor offline: VMs placed from the free list, a switch and a complex element
 * added, cables drawn and refused, a cable unplugged, moves and a refused collision, a delete
 * that saves the graph, the configure dialogs, and the status refresh.
 */
public class NetworkEditorTest extends ClientTestBase {

    @Test
    public void editsTheGraphAndSavesItOnDelete() throws Exception {
        ObjectContainer db = server.openDatabase(false);
        DataRoot root = TestServer.root(db);
        root.get_NetworkPool().create("net11", 2000, 2000, root.get_TapPool().list());
        for (String name : new String[]{"vm11a", "vm11b"}) {
            VM vm = new VM(name);
            vm.addNetworkcard(new NetworkCard(vm, "e1000"));
            root.get_VMPool().add(vm);
        }
        TestServer.store(db, root);
        db.close();

        GUI gui = login();
        JComboBox<?> networks = field(gui, "net_box");
        edt(() -> networks.setSelectedItem("net11"));
        NetworkGUI editor = field(gui, "networkgui");
        JPanel panel = field(editor, "paintpanle");
        JLabel status = field(editor, "status_lable");
        JList<?> free = field(field(editor, "vmlistgui"), "vm_list");
        Network net = DataManager.getInstance().getData().get_NetworkPool().get("net11");

        // place both VMs: choose one in the list of free VMs, then click the panel
        edt(() -> free.setSelectedValue("vm11a", false));
        clickAt(panel, 80, 80);
        edt(() -> free.setSelectedValue("vm11b", false));
        clickAt(panel, 80, 230);
        edt(() -> {
        });
        assertEquals(0, free.getModel().getSize());
        VM a = net.getVM("vm11a");
        VM b = net.getVM("vm11b");
        assertEquals(55, a.pos_x);
        assertEquals(205, b.pos_y);

        click(button(editor, "Create Switch"));
        clickAt(panel, 280, 150);
        JDialog dialog = waitDialog("New Switch");
        setText(dialog, "name_text", "sw");
        JSpinner newPorts = field(dialog, "ports_spinner");
        JCheckBox newHub = field(dialog, "hub_checkbox");
        edt(() -> newPorts.setValue(4));
        setText(dialog, "config_text", "port/setnumports 4\n");
        edt(() -> newHub.setSelected(true));
        click(button(dialog, "OK"));
        Switch sw = net.getSwitch("net11-S-0-sw");
        assertEquals(4, sw.portnr);
        assertTrue(sw.hub);

        // a complex element needs an order: Ok with none keeps the dialog open
        click(button(editor, "Complex Element"));
        clickAt(panel, 480, 80);
        JDialog complexDialog = waitDialog("New Complex Element");
        setText(complexDialog, "name_text", "cx");
        click(button(complexDialog, "Ok"));
        assertTrue(complexDialog.isShowing());
        setText(complexDialog, "order_text", "cat");
        click(button(complexDialog, "Ok"));
        Complex cx = net.get_ComplexList().get(0);
        assertEquals("cat", cx.getOrder());

        // cables: VM to VM is refused and the first end is kept, VM to switch with the port chosen
        click(button(editor, "Cable"));
        clickAt(panel, 80, 80);
        pick("If 0");
        clickAt(panel, 80, 230);
        pick("If 0");
        assertEquals("Cabletype not allowed!", read(status::getText));
        clickAt(panel, 280, 150);
        pick("P 1");
        clickAt(panel, 80, 230);
        pick("If 0");
        clickAt(panel, 280, 150);
        pick("P 3");
        assertEquals(2, net.getCableList().size());
        assertTrue(sw.getInterface(0).isConnected() && sw.getInterface(2).isConnected());

        click(button(editor, "Disconnect"));
        clickAt(panel, 80, 230);
        JDialog unplug = waitDialog("vm11b");
        JList<?> plugged = field(unplug, "interface_list");
        assertEquals("I0", plugged.getModel().getElementAt(0));
        edt(() -> plugged.setSelectedIndex(0));
        click(button(unplug, "Unplug"));
        assertFalse(b.getInterface(0).isConnected());
        assertEquals(1, net.getCableList().size());

        // move the complex element, then onto the switch: that collision puts it back
        click(button(editor, "Move Object"));
        drag(panel, 480, 80, 480, 230);
        assertEquals(new Point(455, 205), new Point(cx.pos_x, cx.pos_y));
        drag(panel, 480, 230, 280, 150);
        assertEquals(new Point(455, 205), new Point(cx.pos_x, cx.pos_y));

        // configure: the switch shows its values with name and ports locked, the complex element
        // its order with the name locked, a VM opens the VM Manager with it
        click(button(editor, "Config"));
        clickAt(panel, 280, 150);
        JDialog switchDialog = waitDialog("net11-S-0-sw");
        JTextField name = field(switchDialog, "name_text");
        JSpinner ports = field(switchDialog, "ports_spinner");
        assertEquals("net11-S-0-sw", name.getText());
        assertFalse(name.isEnabled() || ports.isEnabled());
        assertEquals(4, ports.getValue());
        assertEquals("port/setnumports 4\n", ((JTextArea) field(switchDialog, "config_text")).getText());
        JCheckBox hub = field(switchDialog, "hub_checkbox");
        assertTrue(hub.isSelected());
        setText(switchDialog, "config_text", "port/setnumports 6\n");
        edt(() -> hub.setSelected(false));
        click(button(switchDialog, "OK"));
        // the pointer has left the window when the dialog opens: it opens all the same
        new Robot().mouseMove(0, 0);
        SwingUtilities.invokeLater(() -> {
            panel.dispatchEvent(mouse(panel, MouseEvent.MOUSE_PRESSED, 480, 230));
            panel.dispatchEvent(mouse(panel, MouseEvent.MOUSE_RELEASED, 480, 230));
        });
        JDialog cxDialog = waitDialog("cx");
        assertFalse(((JTextField) field(cxDialog, "name_text")).isEnabled());
        assertEquals("cat", ((JTextField) field(cxDialog, "order_text")).getText());
        setText(cxDialog, "order_text", "cat -u");
        click(button(cxDialog, "Ok"));
        clickAt(panel, 80, 80);
        JDialog vms = waitDialog("VM Manager");
        assertEquals("vm11a", ((JLabel) field(vms, "name_label")).getText());
        edt(vms::dispose);

        // delete takes the VM out of the network, back to the free list, and saves the network
        click(button(editor, "Delete"));
        clickAt(panel, 80, 230);
        edt(() -> {
        });
        assertEquals("vm11b", free.getModel().getElementAt(0));
        db = server.openDatabase(false);
        try {
            Network saved = TestServer.root(db).get_NetworkPool().get("net11");
            assertEquals(1, saved.get_VMList().size());
            assertEquals(new Point(55, 55), new Point(saved.getVM("vm11a").pos_x, saved.getVM("vm11a").pos_y));
            Switch savedSwitch = saved.getSwitch("net11-S-0-sw");
            assertEquals("port/setnumports 6\n", savedSwitch.configtext);
            assertFalse(savedSwitch.hub);
            Complex savedComplex = saved.get_ComplexList().get(0);
            assertEquals("cat -u", savedComplex.getOrder());
            assertEquals(new Point(455, 205), new Point(savedComplex.pos_x, savedComplex.pos_y));
            assertEquals(1, saved.getCableList().size());
            Cable cable = saved.getCableList().get(0);
            assertEquals(saved.getVM("vm11a").getInterface(0), cable.e1);
            assertEquals(savedSwitch.getInterface(0), cable.e2);
        } finally {
            db.close();
        }

        // refresh asks the server: a switch started there shows as running
        try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
            assertEquals("OK SWITCH START", c.query("SWITCH START net11-S-0-sw"));
            for (int i = 0; i < 50 && !sw.is_running(); i++) {
                Thread.sleep(100);
                click(button(editor, "Refresh Status"));
            }
            assertTrue(sw.is_running());
            c.query("SWITCH STOP net11-S-0-sw");
        }
    }

    private static void drag(JPanel panel, int x1, int y1, int x2, int y2) throws Exception {
        edt(() -> {
            panel.dispatchEvent(mouse(panel, MouseEvent.MOUSE_PRESSED, x1, y1));
            panel.dispatchEvent(mouse(panel, MouseEvent.MOUSE_DRAGGED, x2, y2));
            panel.dispatchEvent(mouse(panel, MouseEvent.MOUSE_RELEASED, x2, y2));
        });
    }

    /** Chooses a port in the socket choice that the cable tool opened. */
    private static void pick(String port) throws Exception {
        Window choice = waitWindow(w -> w instanceof SocketSelectDialog);
        JLabel label = find(choice, JLabel.class, l -> port.equals(l.getText()));
        edt(() -> label.dispatchEvent(mouse(label, MouseEvent.MOUSE_CLICKED, 5, 5)));
        edt(() -> {
        });
    }
}
