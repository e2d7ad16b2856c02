/*
 * Panel that moves images between a VM and the shared image pool. loadlist fills the left list
 * with the names in the VM's image list and the right list with the pool's free-image names. The
 * arrow buttons look the selected name up in the pool, change the mount state on both the image
 * and a VM's list, then call loadlist again so both lists show the new state. save is empty, so
 * each change takes effect on the VM at once.
 */
package gui.dialog.vm;

import connect.DataManager;

import data.Image;
import data.VM;

import helper.StaticConfig;

import javax.swing.JScrollPane;

/**
 * GUI Panel for VM images assignment (mountableimages)
 */
public class DrivePanel extends javax.swing.JPanel {

		VM thevm;
		/**
		 * Name arrays behind the two lists, rebuilt on every loadlist call; they start empty
		 * rather than null.
		 */
		String[] mountlist = new String[0];
		String[] freelist = new String[0];
		
    /**
     * Panel to assign/add images
     */
    DrivePanel(VM vm) {
				// The VM must be stored before loadlist runs, since loadlist reads its image list,
				// and loadlist needs the lists that initComponents creates.
				thevm = vm;
        initComponents();
				loadlist();
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        add_button = new javax.swing.JButton();
        remove_button = new javax.swing.JButton();
        jScrollPane1 = new JScrollPane();
        mount_list = new javax.swing.JList<>();
        jScrollPane2 = new JScrollPane();
        freeimage_list = new javax.swing.JList<>();
        jLabel2 = new javax.swing.JLabel();

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Mounted Images:");
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        add_button.setFont(StaticConfig.MAINFONT);
        add_button.setText("<-");
        add_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                add_buttonActionPerformed(evt);
            }
        });
        add(add_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 80, 60, -1));

        remove_button.setFont(StaticConfig.MAINFONT);
        remove_button.setText("->");
        remove_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                remove_buttonActionPerformed(evt);
            }
        });
        add(remove_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 170, 60, -1));

        mount_list.setFont(StaticConfig.MAINFONT);
        // Placeholder entries only; the constructor's loadlist call replaces this model.
        mount_list.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "HD0", "HD1" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        mount_list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(mount_list);

        add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 120, 250));

        freeimage_list.setFont(StaticConfig.MAINFONT);
        freeimage_list.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        freeimage_list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(freeimage_list);

        add(jScrollPane2, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 30, 130, 250));

        jLabel2.setText("Free Images:");
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, -1, -1));
    }

    private void add_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        int i = freeimage_list.getSelectedIndex();
        // With no selection the index is -1 and the click does nothing.
        if(i < 0) return;

        String name = freeimage_list.getSelectedValue().toString();
				// The pool is searched by the shown name; if no image has that name, the click is
				// ignored.
				Image img = DataManager.getInstance().getData().get_ImagePool().get(name);
				if(img == null)	return;

				// The image records its VM and the VM's list gains the image, so both sides agree
				// before the lists are rebuilt.
				img.mount(thevm);
				thevm.image.add(img);
				loadlist();
    }

    private void remove_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        int i = mount_list.getSelectedIndex();
        if(i < 0) return;

				String name = mount_list.getSelectedValue().toString();
				Image img = DataManager.getInstance().getData().get_ImagePool().get(name);
				if(img == null)	return;

				// The VM to detach from is read from the image itself, not from thevm, and it is
				// read before unmount is called.
				VM mountedvm = img.mountedon();
				mountedvm.image.remove(img);
				img.unmount();
				loadlist();
    }

    private javax.swing.JButton add_button;
    private javax.swing.JList freeimage_list;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JList mount_list;
    private javax.swing.JButton remove_button;


    public void save()
    {
    }

    private void loadlist()
    {
				// Free names come straight from the pool, so images mounted elsewhere are left out
				// only as far as listfree leaves them out.
				freelist = DataManager.getInstance().getData().get_ImagePool().listfree();

				int l = thevm.image.size();
				mountlist = new String[l];

				for(int i=0;i<l;i++)
				{
					// Names keep the order of the VM's image list, so list index i matches
					// thevm.image.get(i).
					mountlist[i] = thevm.image.get(i).name;
				}

				// Each call installs a new model over the array just built instead of changing the
				// old model.
				mount_list.setModel(new javax.swing.AbstractListModel() {
        	String[] strings = mountlist;
        	public int getSize() { return strings.length; }
        	public Object getElementAt(int i) { return strings[i]; }
        });
        mount_list.updateUI();

    				freeimage_list.setModel(new javax.swing.AbstractListModel() {
        	String[] strings = freelist;
        	public int getSize() { return strings.length; }
        	public Object getElementAt(int i) { return strings[i]; }
        });
				freeimage_list.updateUI();
    }

}
