/*
 * Keeps stringlist, an array of network names, as the model of network_list, and maps a selected
 * row back to a Network through pool.get with the name at that index. loadlist refills both from
 * pool.list(), then loadselected copies the chosen network's description and four delays into the
 * text fields, or empties them. Create and delete change the pool first, then have DataManager
 * write the database, reload the list and finally call fullrefresh on the parent GUI; save writes
 * the fields back into the selected Network, then saves and refreshes. Closing disposes the
 * window.
 */
package gui.dialog;

import connect.DataManager;

import data.Network;
import data.NetworkPool;

import gui.GUI;

import helper.StaticConfig;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Network manager: lists the pool's networks by name, creates and deletes networks, and edits the
 * description and delays of the selected one. Every change writes the full database and rebuilds
 * the main window's network selector.
 */
public class NetworkDialog extends JDialog {

    /**
     * Size handed to NetworkPool.create; it matches the drawing area of NetworkGUI. The pool only
     * stores it.
     */
    private static final int NETWIDTH = 2000;
    /**
     * Same value as NETWIDTH, so every network made here is 2000 by 2000.
     */
    private static final int NETHEIGHT = 2000;

    /**
     * Also the owner passed to JDialog; the dialog is still centred on the screen, not on this
     * window.
     */
    private GUI parent;
    /**
     * Source of both the names in loadlist and the Network objects that selected returns; create
     * and delete also change it directly.
     */
    private NetworkPool pool;
    /**
     * Holds the names in the order shown by network_list, so a list index is also an index here.
     */
    String stringlist[] = new String[0];

    public NetworkDialog(GUI parent, NetworkPool pool) {
        // Non-modal, so the main window can be used while the manager is open.
        super(parent, false);
        this.parent = parent;
        this.pool = pool;
        initComponents();
        // Centring must follow initComponents, because pack() there sets the size.
        int x = (int) (this.getToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2);
        int y = (int) (this.getToolkit().getScreenSize().getHeight() / 2 - this.getHeight() / 2);
        this.setLocation(x, y);
        this.setTitle("Network Manager");
        // Must run after initComponents, since loadlist and loadselected write into network_list
        // and the text fields, which are null before.
        loadlist();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        network_list = new JList<String>();
        newname_text = new JTextField();
        create_button = new JButton();
        delete_button = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        description_text = new JTextField();
        switchdelay_text = new JTextField();
        vmdelay_text = new JTextField();
        vmkilldelay_text = new JTextField();
        vmstopdelay_text = new JTextField();
        save_button = new JButton();
        close_button = new JButton();

        // Closing through the frame releases the window; close_buttonActionPerformed does the same
        // through dispose.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        network_list.setFont(StaticConfig.MAINFONT);
        // Single selection means getSelectedIndex gives the one row that delete and save act on.
        network_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        network_list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                network_listValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(network_list);
        // The left column holds the list and the create and delete controls; the editors for the
        // selected network start at x 210.
        getContentPane().add(jScrollPane1, new AbsoluteConstraints(10, 10, 180, 220));

        jLabel6.setFont(StaticConfig.MAINFONT);
        jLabel6.setText("New network:");
        getContentPane().add(jLabel6, new AbsoluteConstraints(10, 240, 180, -1));

        newname_text.setFont(StaticConfig.MAINFONT);
        getContentPane().add(newname_text, new AbsoluteConstraints(10, 260, 180, -1));

        create_button.setFont(StaticConfig.MAINFONT);
        create_button.setText("Create");
        create_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                create_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(create_button, new AbsoluteConstraints(10, 290, 85, -1));

        delete_button.setFont(StaticConfig.MAINFONT);
        delete_button.setText("Delete");
        delete_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delete_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(delete_button, new AbsoluteConstraints(105, 290, 85, -1));

        jLabel1.setFont(StaticConfig.MAINFONT);
        jLabel1.setText("Description:");
        getContentPane().add(jLabel1, new AbsoluteConstraints(210, 13, 120, -1));

        description_text.setFont(StaticConfig.MAINFONT);
        getContentPane().add(description_text, new AbsoluteConstraints(330, 10, 180, -1));

        jLabel2.setFont(StaticConfig.MAINFONT);
        jLabel2.setText("Switch delay (s):");
        getContentPane().add(jLabel2, new AbsoluteConstraints(210, 48, 120, -1));

        switchdelay_text.setFont(StaticConfig.MAINFONT);
        getContentPane().add(switchdelay_text, new AbsoluteConstraints(330, 45, 80, -1));

        jLabel3.setFont(StaticConfig.MAINFONT);
        jLabel3.setText("VM delay (s):");
        getContentPane().add(jLabel3, new AbsoluteConstraints(210, 78, 120, -1));

        vmdelay_text.setFont(StaticConfig.MAINFONT);
        getContentPane().add(vmdelay_text, new AbsoluteConstraints(330, 75, 80, -1));

        jLabel4.setFont(StaticConfig.MAINFONT);
        jLabel4.setText("VM kill delay (s):");
        getContentPane().add(jLabel4, new AbsoluteConstraints(210, 108, 120, -1));

        vmkilldelay_text.setFont(StaticConfig.MAINFONT);
        getContentPane().add(vmkilldelay_text, new AbsoluteConstraints(330, 105, 80, -1));

        jLabel5.setFont(StaticConfig.MAINFONT);
        jLabel5.setText("VM stop delay (s):");
        getContentPane().add(jLabel5, new AbsoluteConstraints(210, 138, 120, -1));

        vmstopdelay_text.setFont(StaticConfig.MAINFONT);
        getContentPane().add(vmstopdelay_text, new AbsoluteConstraints(330, 135, 80, -1));

        save_button.setFont(StaticConfig.MAINFONT);
        save_button.setText("Save");
        save_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(save_button, new AbsoluteConstraints(330, 170, 85, -1));

        close_button.setFont(StaticConfig.MAINFONT);
        close_button.setText("Close");
        close_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(close_button, new AbsoluteConstraints(425, 290, 85, -1));

        // AbsoluteLayout leaves no margin of its own, so the size is set here.
        ((JComponent) getContentPane()).setPreferredSize(new Dimension(520, 330));
        pack();
    }

    /**
     * The name is taken as typed; the pool refuses an empty or already used name by returning
     * null. The new network gets a copy of the tap pool's list.
     */
    private void create_buttonActionPerformed(ActionEvent evt) {
        String name = newname_text.getText();
        Network net = pool.create(name, NETWIDTH, NETHEIGHT,
                DataManager.getInstance().getData().get_TapPool().list());
        // A null from create leaves the typed name in the field so it can be corrected; nothing is
        // saved.
        if (net == null) {
            JOptionPane.showMessageDialog(this, "Cant create network \"" + name + "\"!");
            return;
        }
        // The field is cleared only after a successful create.
        newname_text.setText("");
        // Written before loadlist, so the saved database already holds the new network when the
        // list and the main window are rebuilt.
        DataManager.getInstance().savefullDB();
        loadlist();
        // Selecting by name fires the list listener, which loads the new network's description and
        // delays into the fields; true scrolls the list to it.
        network_list.setSelectedValue(name, true);
        parent.fullrefresh();
    }

    /**
     * A running network is refused. Otherwise it drops its cables and elements, leaves the pool,
     * then the store, and the full database is written.
     */
    private void delete_buttonActionPerformed(ActionEvent evt) {
        Network net = selected();
        if (net == null) {
            return;
        }
        // Checked before any change, so a running network stays in the pool, the store and the
        // list.
        if (net.isRunning()) {
            JOptionPane.showMessageDialog(this, "Cant delete running network! Pls stop it first.");
            return;
        }
        // net was fetched before these calls, so every step works on the same object even after it
        // leaves the pool.
        net.removed();
        pool.remove(net);
        DataManager.getInstance().delete(net);
        DataManager.getInstance().savefullDB();
        // Rebuilding the names drops the deleted one; the cleared selection empties the fields, so
        // a later Save does nothing until a row is picked.
        loadlist();
        parent.fullrefresh();
    }

    /**
     * Writes the fields into the selected network. A delay that is not an integer throws
     * NumberFormatException, as in SystemPanel.
     */
    private void save_buttonActionPerformed(ActionEvent evt) {
        Network net = selected();
        if (net == null) {
            return;
        }
        // Fields are assigned in turn: with switch delay "5" and VM delay "x", switchdelay becomes
        // 5 on the network, then parsing "x" throws and savefullDB is not reached.
        net.description = description_text.getText();
        // Integer.parseInt accepts an optional sign but no spaces or decimals, so " 10" or "1.5"
        // throw.
        net.switchdelay = Integer.parseInt(switchdelay_text.getText());
        net.vmdelay = Integer.parseInt(vmdelay_text.getText());
        net.vm_killdelay = Integer.parseInt(vmkilldelay_text.getText());
        net.vmstopdelay = Integer.parseInt(vmstopdelay_text.getText());
        DataManager.getInstance().savefullDB();
        // No loadlist here: names are not edited, so stringlist and the list model stay valid.
        parent.fullrefresh();
    }

    private void close_buttonActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void network_listValueChanged(ListSelectionEvent evt) {
        // Mouse drags send events with getValueIsAdjusting true; only the final one reloads the
        // fields, so they are filled once per selection.
        if (evt.getValueIsAdjusting()) {
            return;
        }
        loadselected();
    }

    /**
     * The selected network, looked up in the pool by its name, or null without a selection.
     */
    private Network selected() {
        // -1 means no row is selected, for example right after loadlist replaced the data.
        int sel = network_list.getSelectedIndex();
        if (sel == -1) {
            return null;
        }
        // The index is valid for stringlist because loadlist sets it and the list model from the
        // same array.
        return pool.get(stringlist[sel]);
    }

    /**
     * Shows the selected network's values; without a selection the fields are emptied.
     */
    private void loadselected() {
        Network net = selected();
        if (net == null) {
            // Emptied fields keep the editors from showing stale values of a network that was
            // deleted or deselected.
            description_text.setText("");
            switchdelay_text.setText("");
            vmdelay_text.setText("");
            vmkilldelay_text.setText("");
            vmstopdelay_text.setText("");
            return;
        }
        description_text.setText(net.description);
        // Delays are shown as plain decimal text, e.g. 30 becomes "30", the form parseInt reads
        // back on Save.
        switchdelay_text.setText("" + net.switchdelay);
        vmdelay_text.setText("" + net.vmdelay);
        vmkilldelay_text.setText("" + net.vm_killdelay);
        vmstopdelay_text.setText("" + net.vmstopdelay);
    }

    private void loadlist() {
        // The names follow the order of pool.list(), so row i always names the network at position
        // i of this snapshot.
        Vector<Network> list = pool.list();
        int s = list.size();
        stringlist = new String[s];
        for (int i = 0; i < s; i++) {
            stringlist[i] = list.get(i).getName();
        }
        // A new model clears the selection, so the fields are emptied.
        network_list.setListData(stringlist);
        loadselected();
    }

    private JButton close_button;
    private JButton create_button;
    private JButton delete_button;
    private JTextField description_text;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JList<String> network_list;
    private JTextField newname_text;
    private JButton save_button;
    private JTextField switchdelay_text;
    private JTextField vmdelay_text;
    private JTextField vmkilldelay_text;
    private JTextField vmstopdelay_text;
}
