package gui.network;

import data.Interface;
import data.Network;

import helper.StaticConfig;

import java.awt.Frame;
import java.awt.MouseInfo;
import java.awt.Point;
import java.util.Vector;

/**
 * Modal dialog listing the connected interfaces of one element, labelled as the cables label
 * them. Unplug removes the cable of the chosen interface from the network and closes.
 */
public class UnplugDialog extends javax.swing.JDialog {

    private Network network;
    /**
     * The connected interfaces, in list order, so a list index maps straight to its interface.
     */
    private Vector<Interface> connectedlist = new Vector<Interface>();

    /** Creates new form UnplugDialog */
    public UnplugDialog(Frame parent, ElementGUI element, Network network) {
        super(parent, true);
        this.network = network;
        initComponents();
        this.setTitle(element.realelement.getName());

        Vector<Interface> list = element.realelement.get_Interfacelist();
        Vector<String> labels = new Vector<String>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isConnected()) {
                connectedlist.add(list.get(i));
                // Same numbering as the cable labels: switch ports count from 1 as P1, other
                // interfaces from 0 as I0.
                if (element.isswitch()) {
                    labels.add("P" + (i + 1));
                } else {
                    labels.add("I" + i);
                }
            }
        }
        interface_list.setListData(labels);

        // The top-left corner is placed at the pointer.
        Point p = MouseInfo.getPointerInfo().getLocation();
        setLocation(p.x, p.y);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        interface_list = new javax.swing.JList();
        unplug_button = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        interface_list.setFont(StaticConfig.MAINFONT);
        interface_list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(interface_list);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(160, 120));

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        unplug_button.setFont(StaticConfig.MAINFONT);
        unplug_button.setText("Unplug");
        unplug_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unplug_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(unplug_button, java.awt.BorderLayout.SOUTH);

        pack();
    }

    /**
     * Without a selection nothing happens. Otherwise the chosen interface's cable is unregistered
     * and the dialog closes, so the modal caller goes on.
     */
    private void unplug_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        int sel = interface_list.getSelectedIndex();
        if (sel == -1) {
            return;
        }
        network.unregisterCable(connectedlist.get(sel).cable);
        dispose();
    }

    private javax.swing.JList interface_list;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton unplug_button;
}
