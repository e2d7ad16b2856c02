package gui.network;

import data.VM;
import data.VMPool;

import helper.StaticConfig;

import java.util.Vector;

/**
 * Panel at the west of the network editor. It lists the VMs of the pool that are in no network.
 * Choosing one hands a new ElementGUI of that VM to the editor, so the next click places it.
 */
public class VMListGUI extends javax.swing.JPanel {

    private NetworkGUI netgui;
    private VMPool pool;
    /**
     * The VMs shown, in list order, so a list index maps straight to its VM.
     */
    private Vector<VM> freelist = new Vector<VM>();

    /** Creates new form VMListGUI */
    public VMListGUI(NetworkGUI netgui, VMPool pool) {
        this.netgui = netgui;
        this.pool = pool;
        initComponents();
        refresh_VM_List();
    }

    /**
     * Reloads the list from the pool's free VMs. The new model clears the selection.
     */
    public void refresh_VM_List() {
        freelist = pool.freeList();
        final String[] names = new String[freelist.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = freelist.get(i).getName();
        }
        vm_list.setModel(new javax.swing.AbstractListModel() {
            String[] strings = names;
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        title_label = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        vm_list = new javax.swing.JList();

        setLayout(new java.awt.BorderLayout());

        title_label.setFont(StaticConfig.MAINFONT);
        title_label.setText("Free VMs");
        add(title_label, java.awt.BorderLayout.NORTH);

        vm_list.setFont(StaticConfig.MAINFONT);
        vm_list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        vm_list.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                vm_listValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(vm_list);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(120, 200));

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }

    /**
     * A cleared selection (index -1, as after a reload) hands nothing over.
     */
    private void vm_listValueChanged(javax.swing.event.ListSelectionEvent evt) {
        int sel = vm_list.getSelectedIndex();
        if (evt.getValueIsAdjusting() || sel == -1) {
            return;
        }
        netgui.add_to_network(new ElementGUI(freelist.get(sel)));
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel title_label;
    private javax.swing.JList vm_list;
}
