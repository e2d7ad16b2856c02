/*
 * Modal dialog that lists a pool's virtual machines by name and shows the selected one in five
 * editor tabs. init() rebuilds the name list from the pool and clears the editor. load(vm) makes a
 * VM current, asks whether it is running and creates fresh tab panels for it. save() has every
 * panel write back into that VM, adds it to the data manager's pool, stores the whole database and
 * calls init() again. A selection's list index is mapped through stringlist to a name and looked
 * up in the pool, so stringlist and the list model must stay aligned.
 */
package gui.dialog.vm;

import connect.DataManager;

import data.VM;
import data.VMPool;

import gui.GUI;

import helper.ConfigData;
import helper.ConfigHandler;
import helper.StaticConfig;
import helper.SysInterface;

import java.io.File;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import protokoll.NetworkProtocol;

public class VMsDialog extends JDialog {

   /**
    * VM names in list order. Index i of vm_listgui is resolved as stringlist[i], so init()
    * replaces this array together with the list model.
    */
   String[] stringlist = {};

   /**
    * Source of the displayed names and of the name lookups for selections.
    */
   private VMPool pool;

   /**
    * The five tab panels are recreated by every load(vm). save() calls all of them, and they exist
    * whenever act_vm is non-null, because only load() sets act_vm.
    */
   private SystemPanel systempanel;

   private DrivePanel drivepanel;

   private ExtDrivePanel cdpanel;

   private FreeCodePanel freepanel;

   private NetworkPanel networkpanel;

   /**
    * VM currently shown in the tabs. It is null before the first load and after a delete, and then
    * save() and Stop do nothing.
    */
   private VM act_vm;

   /**
    * Main window, refreshed when this dialog is closed through the title bar or Save&Close.
    */
   private GUI parent;

   public VMsDialog(GUI parent, VMPool pool) {
      // Modal, so setVisible(true) on this dialog blocks the caller until the dialog closes.
      super(parent, true);
      this.parent = parent;
      this.pool = pool;
      initComponents();
      // Centres the window using the size pack() set inside initComponents(), which must run
      // first. For example, a 1920x1080 screen and a 760x560 dialog give x = 960 - 380 = 580 and y
      // = 540 - 280 = 260.
      int x = (int) (getToolkit().getScreenSize().getWidth() / 2 - getWidth() / 2);
      int y = (int) (getToolkit().getScreenSize().getHeight() / 2 - getHeight() / 2);
      this.setLocation(x, y);
      // Replaces the placeholder list model with the pool's VM names and puts the buttons in their
      // no-selection state.
      init();
      this.setTitle("VM Manager");
   }

   /**
    * Lays out the VM list with New, Clone and Delete on the left, and the name header, tab area
    * and action buttons on the right. Save starts disabled until a VM is loaded.
    */
   private void initComponents() {
        // GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        set_panle = new javax.swing.JPanel();
        tappedpane = new javax.swing.JTabbedPane();
        savevm_button = new javax.swing.JButton();
        image_label = new javax.swing.JLabel();
        status_label = new javax.swing.JLabel();
        stop_button = new javax.swing.JButton();
        vnc_button = new javax.swing.JButton();
        name_label = new javax.swing.JLabel();
        save_button1 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        newvm_button = new javax.swing.JButton();
        delvm_button = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        vm_listgui = new javax.swing.JList<>();
        clonevm_button = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Virtual Machines");
        setResizable(false);
        // Closing through the title bar fires windowClosing, which refreshes the parent. dispose()
        // from Save&Close does not fire it, so that handler refreshes the parent itself.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 10, -1, -1));

        set_panle.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        GroupLayout set_panleLayout = new GroupLayout(set_panle);
        set_panle.setLayout(set_panleLayout);
        set_panleLayout.setHorizontalGroup(
            set_panleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tappedpane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
        );
        set_panleLayout.setVerticalGroup(
            set_panleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(set_panleLayout.createSequentialGroup()
                .addComponent(tappedpane, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1.add(set_panle, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 530, 390));

        savevm_button.setFont(StaticConfig.MAINFONT);
        savevm_button.setText("Save");
        savevm_button.setEnabled(false);
        savevm_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                savevm_buttonActionPerformed(evt);
            }
        });
        jPanel1.add(savevm_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 470, 120, -1));

        image_label.setOpaque(true);
        jPanel1.add(image_label, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 50, 50));
        jPanel1.add(status_label, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 70, 180, 30));

        stop_button.setFont(StaticConfig.MAINFONT);
        stop_button.setText("Stop");
        stop_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stop_buttonActionPerformed(evt);
            }
        });
        jPanel1.add(stop_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 510, 120, -1));

        vnc_button.setFont(StaticConfig.MAINFONT);
        vnc_button.setText("VNC");
        vnc_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vnc_buttonActionPerformed(evt);
            }
        });
        jPanel1.add(vnc_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 470, 120, -1));

        name_label.setFont(new java.awt.Font("DejaVu Sans Condensed", 1, 20));
        name_label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel1.add(name_label, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 510, 40));

        save_button1.setFont(StaticConfig.MAINFONT);
        save_button1.setText("Save&Close");
        save_button1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                save_button1ActionPerformed(evt);
            }
        });
        jPanel1.add(save_button1, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 510, 120, -1));

        jPanel3.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));

        newvm_button.setFont(StaticConfig.MAINFONT);
        newvm_button.setText("New");
        newvm_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newvm_buttonActionPerformed(evt);
            }
        });

        delvm_button.setFont(StaticConfig.MAINFONT);
        delvm_button.setText("Delete");
        delvm_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delvm_buttonActionPerformed(evt);
            }
        });

        vm_listgui.setFont(StaticConfig.MAINFONT);
        // Placeholder model, replaced by init() during construction.
        vm_listgui.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        vm_listgui.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                vm_listguiMouseClicked(evt);
            }
        });
        vm_listgui.addKeyListener(new java.awt.event.KeyAdapter() {
            // on release, after the list has moved its selection for the key
            public void keyReleased(java.awt.event.KeyEvent evt) {
                vm_listguiKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(vm_listgui);

        clonevm_button.setFont(StaticConfig.MAINFONT);
        clonevm_button.setText("Clone");
        clonevm_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clonevm_buttonActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(delvm_button, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(clonevm_button, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(newvm_button, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(newvm_button)
                .addGap(18, 18, 18)
                .addComponent(clonevm_button)
                .addGap(18, 18, 18)
                .addComponent(delvm_button)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 550, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)))
        );
        pack();
    }//GEN-END:initComponents
    /**
     * Shows the clicked VM. Index -1 means nothing is selected, and a name no longer in the pool
     * is also ignored.
     */
    private void vm_listguiMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_vm_listguiMouseClicked
        int sel = vm_listgui.getSelectedIndex();
        if (sel == -1)
            return;
        String name = this.stringlist[sel];
        VM vm = this.pool.get(name);
        if (vm == null)
            return;

        this.load(vm);
    }// GEN-LAST:event_vm_listguiMouseClicked

    /**
     * Same lookup as a mouse click, so moving through the list with the keyboard also switches the
     * shown VM.
     */
    private void vm_listguiKeyReleased(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_vm_listguiKeyReleased
        int sel = vm_listgui.getSelectedIndex();
        if (sel == -1)
            return;
        String name = this.stringlist[sel];
        VM vm = this.pool.get(name);
        if (vm == null)
            return;

        this.load(vm);
    }// GEN-LAST:event_vm_listguiKeyReleased

    /**
     * Saves the shown VM. Through init(), this also refreshes the list and clears the tabs.
     */
    private void savevm_buttonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_savevm_buttonActionPerformed
       this.save(this.act_vm);
    }// GEN-LAST:event_savevm_buttonActionPerformed

    /**
     * Opens the name prompt modally, so this handler returns only after the prompt closes.
     */
    private void newvm_buttonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_newvm_buttonActionPerformed
       NewVMDialog newvmdialog = new NewVMDialog(this, true);
       newvmdialog.setVisible(true);
    }// GEN-LAST:event_newvm_buttonActionPerformed

    /**
     * A null lookup result is passed on, and deleteVM reports it to the user.
     */
    private void delvm_buttonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_delvm_buttonActionPerformed
       int sel = vm_listgui.getSelectedIndex();
       if (sel == -1)
          return;
       String name = this.stringlist[sel];
       VM vm = this.pool.get(name);
       this.deleteVM(vm);
    }// GEN-LAST:event_delvm_buttonActionPerformed

    /**
     * Sends the monitor command quit to the VM and then reloads it to ask for its status again.
     * The reload recreates all tab panels, so edits that were not saved are dropped.
     */
    private void stop_buttonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_stop_buttonActionPerformed
       if (this.act_vm == null)
          return;
       NetworkProtocol.instance.vmprot.monitor(act_vm, "quit");
       this.load(this.act_vm);

    }// GEN-LAST:event_stop_buttonActionPerformed

    /**
     * Runs with act_vm set because only load() enables this button, and only when the VM reports
     * as running; init() disables it. The viewer command is built from the VM's VNC port.
     */
    private void vnc_buttonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_vnc_buttonActionPerformed
     
       ConfigData config = ConfigHandler.getConfig();
       String command = config.get_command(act_vm.vncPort);
       SysInterface.getInstance().exe_nowait(command);
       
    }// GEN-LAST:event_vnc_buttonActionPerformed

    /**
     * Passes the selected VM and its current name to the clone prompt.
     */
    private void clonevm_buttonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_clonevm_buttonActionPerformed
       int sel = vm_listgui.getSelectedIndex();

       if (sel == -1)
          return;
       String name = this.stringlist[sel];
       VM vm = this.pool.get(name);
       if (vm == null)
          return;
       CloneVMDialog clonedialog = new CloneVMDialog(this, true, vm, name);
       clonedialog.setVisible(true);
    }// GEN-LAST:event_clonevm_buttonActionPerformed

    private void formWindowClosed(java.awt.event.WindowEvent evt)// GEN-FIRST:event_formWindowClosed

    {// GEN-HEADEREND:event_formWindowClosed

    }// GEN-LAST:event_formWindowClosed

    /**
     * Title-bar close only; edits that were not saved are dropped.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt)// GEN-FIRST:event_formWindowClosing

    {// GEN-HEADEREND:event_formWindowClosing
        parent.refresh();
    }// GEN-LAST:event_formWindowClosing

    /**
     * Saves first, so the main window's refresh sees the stored data, then disposes the dialog.
     */
    private void save_button1ActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_save_button1ActionPerformed

    {// GEN-HEADEREND:event_save_button1ActionPerformed
       this.save(this.act_vm);
       parent.refresh();
       this.dispose();
    }// GEN-LAST:event_save_button1ActionPerformed

    /**
     * Shows a new VM under the given name without storing it; it enters the data manager's pool
     * only when saved. An empty name does nothing.
     */
    public void newVM(String name) {
       if (name.length() == 0)
          return;
       VM vm = new VM(name);
       this.load(vm);
    }

    /**
     * Refuses to clone a running VM. Otherwise it copies the VM under the new name through the
     * pool and shows the copy for editing.
     */
    public void cloneVM(VM vm, String newname) {
       boolean ok = NetworkProtocol.instance.vmprot.status(vm);

       if (ok) {
          JOptionPane.showMessageDialog(this, "Error VM is running! Pls stop Vm before starting this action");
          return;
       }

       if (vm == null) {
          JOptionPane.showMessageDialog(this, "Error cant find VM");
          return;
       }
       VM clonevm = this.pool.copyVM(vm, newname);
       this.load(clonevm);
    }

    /**
     * Each failed check shows a message and leaves the stored data untouched: a missing VM, a VM
     * attached to a network, then a VM that reports as running.
     */
    private void deleteVM(VM vm) {

       if (vm == null) {
          JOptionPane.showMessageDialog(this, "Error cant find VM");
          return;
       }
       if (vm.network != null) {
          JOptionPane.showMessageDialog(this, "Error VM is in an Network! Pls remove The vm from the Network frist!");
          return;
       }
       if (NetworkProtocol.instance.vmprot.status(vm)) {
          JOptionPane.showMessageDialog(this, "Error VM is running! Pls stop Vm before starting this action");
          return;
       }

       // Removes the VM from the pool, deletes its stored data, writes the full database and
       // rebuilds the list. act_vm is cleared afterwards so a later Save or Stop does not act on
       // the removed VM.
       DataManager.getInstance().getData().get_VMPool().remove(vm);
       DataManager.getInstance().delete(vm);
       DataManager.getInstance().savefullDB();
       this.init();
       this.act_vm = null;
    }

    private void save(VM avm) {
       if (avm == null)
          return;

       // The panels write first, so the VM carries the edited values when it is added to the pool
       // and the database is written.
       this.drivepanel.save();
       this.systempanel.save();
       this.networkpanel.save();
       this.cdpanel.save();
       this.freepanel.save();

       DataManager man = DataManager.getInstance();
       man.getData().get_VMPool().add(avm);
       man.savefullDB();
       // Rebuilds the list so a new or cloned name appears, and empties the tab area.
       this.init();
    }

    /**
     * Makes vm the current VM and rebuilds the header, status and tabs from it.
     */
    public void load(VM vm) {

       if (vm == null)
          return;
       this.act_vm = vm;

       this.name_label.setText(vm.name);
       Icon icon = null;

       try {
          // new File("") resolves to the working directory, so the path is the working directory,
          // then ICONPATH, then the icon name, joined with no separators added. For example:
          // /opt/app + ICONPATH + normal.png.
          File dir = new File("");
          String path = dir.getAbsolutePath() + StaticConfig.ICONPATH + vm.icon;
          icon = new ImageIcon(path);

       } catch (NullPointerException e) {

       }

       if (icon != null)
          this.image_label.setIcon(icon);

       // Stop and VNC are enabled only while the VM reports as running.
       boolean ok = NetworkProtocol.instance.vmprot.status(vm);
       if (ok) {
          this.status_label.setText("ONLINE!");
          this.stop_button.setEnabled(true);
          this.vnc_button.setEnabled(true);
       } else {
          this.status_label.setText("OFFLINE");
          this.stop_button.setEnabled(false);
          this.vnc_button.setEnabled(false);
       }

       // Fresh panels are built on every load, so edits to a VM shown earlier are dropped unless
       // they were saved.
       this.tappedpane.removeAll();
       this.systempanel = new SystemPanel(vm);
       this.tappedpane.add(this.systempanel, "System");
       this.drivepanel = new DrivePanel(vm);
       this.tappedpane.add(this.drivepanel, "Drive");
       this.cdpanel = new ExtDrivePanel(vm);
       this.tappedpane.add(this.cdpanel, "CD/DVD");
       this.networkpanel = new NetworkPanel(parent, vm);

       this.tappedpane.add(this.networkpanel, "Network");
       this.freepanel = new FreeCodePanel(vm);
       this.tappedpane.add(this.freepanel, "FreeCode");

       this.tappedpane.validate();

       // validateTree must be called while holding the AWT tree lock.
       synchronized (this.getTreeLock()) {
          this.validateTree();
       }
       this.savevm_button.setEnabled(true);

    }

    /**
     * Resets the dialog to its no-selection state. It runs after construction, after save and
     * after delete.
     */
    private void init() {
       this.image_label.setIcon(null);
       Vector<VM> list = pool.list();
       int s = list.size();
       // Built in the pool's order. The new model keeps a reference to this array, so list indexes
       // and stringlist stay aligned until the next init().
       stringlist = new String[s];
       for (int i = 0; i < s; i++)
          stringlist[i] = list.get(i).name;
       this.vm_listgui.setModel(new javax.swing.AbstractListModel() {
          String[] strings = VMsDialog.this.stringlist;

          public int getSize() {
             return strings.length;
          }

          public Object getElementAt(int i) {
             return strings[i];
          }
       });
       this.vm_listgui.updateUI();
       // Buttons that need a current VM are disabled here; load() enables them again.
       this.savevm_button.setEnabled(false);
       this.stop_button.setEnabled(false);
       this.name_label.setText("");
       this.vnc_button.setEnabled(false);
       this.tappedpane.removeAll();
       synchronized (this.getTreeLock()) {
          this.validateTree();
       }

    }

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JButton clonevm_button;

   private javax.swing.JButton delvm_button;

   private javax.swing.JLabel image_label;

   private javax.swing.JLabel jLabel4;

   private javax.swing.JPanel jPanel1;

   private javax.swing.JPanel jPanel3;

   private javax.swing.JScrollPane jScrollPane1;

   private javax.swing.JLabel name_label;

   private javax.swing.JButton newvm_button;

   private javax.swing.JButton save_button1;

   private javax.swing.JButton savevm_button;

   private javax.swing.JPanel set_panle;

   private javax.swing.JLabel status_label;

   private javax.swing.JButton stop_button;

   private javax.swing.JTabbedPane tappedpane;

   private javax.swing.JList vm_listgui;

   private javax.swing.JButton vnc_button;
   // End of variables declaration//GEN-END:variables

}
