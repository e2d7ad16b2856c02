/*
 * Implements a modal Swing manager for the entries of an ImagePool, with a name list on the left
 * and a detail panel on the right. Selecting a row looks the name up in the pool and fills the
 * read-only detail fields. Insert unlocks the fields so Save or Save&Close can add a new Image,
 * and Create, Insert All and createnew add entries for files known to NetworkProtocol's imgprot.
 * The stringlist array is shared state that maps each list row back to a pool key, so every change
 * to the pool is followed by loadlist to rebuild it before the next selection.
 */
package gui.dialog;

import connect.DataManager;

import data.Image;
import data.ImagePool;

import helper.StaticConfig;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import protokoll.NetworkProtocol;

public class ImageDialog extends javax.swing.JDialog {

    /**
     * Holds the pool object the caller passed in, not a copy, so every add and remove here changes
     * the caller's pool.
     */
    private ImagePool pool;

    /**
     * Names in the order the list model shows them, so a row index from image_list indexes this
     * array directly; it is rebuilt only by loadlist.
     */
    String stringlist[] = new String[0];
    /**
     * Prefix put in front of file names when paths are built; it stays empty if the server answer
     * starts with ERROR, so paths are then the bare file name.
     */
    String imagepath = "";
    /**
     * True only between Insert and a Save, so Save&Close adds the typed entry at most once.
     */
    boolean tosave=false;
    /**
     * Owner used to centre the "Cant delete mounted Image!" message.
     */
    Frame parent;
    /** Creates new form ImageDialog */
    public ImageDialog(java.awt.Frame parent, ImagePool mypool) {
        // The true flag makes the dialog modal, so once the caller shows it, the owner frame is
        // blocked until dispose.
        super(parent, true);
        initComponents();
         this.parent=parent;

        pool = mypool;

        // initComponents has already called pack, so getWidth is the final size; e.g. a 1920 wide
        // screen and a 530 wide dialog give x = 960 - 265 = 695.
        int x = (int) (this.getToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2);
        int y = (int) (this.getToolkit().getScreenSize().getHeight() / 2 - this.getHeight() / 2);

        this.setLocation(x, y);

        // Replaces the sample model set in initComponents with the pool's names, before any row
        // can be selected.
        loadlist();
        // The label starts as "-" from initComponents and is cleared until a row is selected.
        mount_label.setText("");
        name_text.setEditable(false);
        file_text.setEditable(false);
        save_button.setEnabled(false);
        setTitle("Image Manager");

        // Fetched after loadlist because listing needs only names, while imagepath is used only
        // when new paths are built later.
        String awnser = NetworkProtocol.instance.ctrprot.getImagePath();
        if (awnser.startsWith("ERROR")) {
           } else {
            imagepath = awnser;
           
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        image_list = new javax.swing.JList();
        delete_button = new javax.swing.JButton();
        newimage_button = new javax.swing.JButton();
        create_button = new javax.swing.JButton();
        createall_button = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        file_text = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        name_text = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        mount_label = new javax.swing.JLabel();
        save_button = new javax.swing.JButton();
        close_button1 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Images");
        setResizable(false);
        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        image_list.setFont(StaticConfig.MAINFONT);
        image_list.setModel(new javax.swing.AbstractListModel() {
            // These sample items are shown only until the constructor's loadlist call swaps in a
            // model built from the pool.
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        image_list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        image_list.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                image_listMouseClicked(evt);
            }
        });
        image_list.addKeyListener(new java.awt.event.KeyAdapter() {
            // on release, after the list has moved its selection for the key
            public void keyReleased(java.awt.event.KeyEvent evt) {
                image_listKeyReleased(evt);
            }
        });

        jScrollPane1.setViewportView(image_list);

        // AbsoluteConstraints take x, y, width and height, where -1 keeps the component's
        // preferred height.
        jPanel1.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 170, 230));

        delete_button.setFont(StaticConfig.MAINFONT);
        delete_button.setText("Delete");
        delete_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delete_buttonActionPerformed(evt);
            }
        });

        jPanel1.add(delete_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 340, 170, -1));

        newimage_button.setFont(StaticConfig.MAINFONT);
        newimage_button.setText("Insert");
        newimage_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newimage_buttonActionPerformed(evt);
            }
        });

        jPanel1.add(newimage_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, 170, -1));

        create_button.setFont(StaticConfig.MAINFONT);
        create_button.setText("Create");
        create_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                create_buttonActionPerformed(evt);
            }
        });

        jPanel1.add(create_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 170, -1));

        createall_button.setFont(StaticConfig.MAINFONT);
        createall_button.setText("Insert All");
        createall_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createall_buttonActionPerformed(evt);
            }
        });

        jPanel1.add(createall_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, 170, -1));

        jPanel2.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        file_text.setFont(StaticConfig.MAINFONT);
        jPanel2.add(file_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 60, 190, -1));

        jLabel1.setFont(StaticConfig.MAINFONT);
        jLabel1.setText("Name");
        jPanel2.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 80, -1));

        jLabel5.setFont(StaticConfig.MAINFONT);
        jLabel5.setText("Mount On:");
        jPanel2.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 80, 20));

        name_text.setFont(StaticConfig.MAINFONT);
        jPanel2.add(name_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 20, 190, -1));

        jLabel2.setFont(StaticConfig.MAINFONT);
        jLabel2.setText("File");
        jPanel2.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 80, -1));

        mount_label.setFont(StaticConfig.MAINFONT);
        mount_label.setText("-");
        jPanel2.add(mount_label, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 110, 190, 20));

        save_button.setFont(StaticConfig.MAINFONT);
        save_button.setText("Save");
        save_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                save_buttonActionPerformed(evt);
            }
        });

        jPanel2.add(save_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 300, 120, -1));

        close_button1.setFont(StaticConfig.MAINFONT);
        close_button1.setText("Save&Close");
        close_button1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                close_button1ActionPerformed(evt);
            }
        });

        // Puts jPanel1 at a fixed 196 wide and jPanel2 at 294 wide side by side, with Save&Close
        // right-aligned under jPanel2, 25 pixels in from the edge.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(close_button1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addGap(25, 25, 25))))
        );
        // jPanel1 is fixed at 377 high, and jPanel2 stretches to fill the column above the
        // Save&Close button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(close_button1))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 377, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // pack must run before the constructor reads getWidth and getHeight to centre the dialog.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clears all three detail fields and makes name and file editable, so the next Save builds an
     * Image from what the user types rather than from the last selection.
     */
    private void newimage_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newimage_buttonActionPerformed
        name_text.setText("");
        file_text.setText("");
        mount_label.setText("");
        name_text.setEditable(true);
        file_text.setEditable(true);
        save_button.setEnabled(true);
        tosave=true;
    }//GEN-LAST:event_newimage_buttonActionPerformed

    private void delete_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delete_buttonActionPerformed
        // -1 means no row is selected, so the handler does nothing.
        int sel = image_list.getSelectedIndex();
        if (sel == -1) {
            return;
        }
        // Row index to name through stringlist, then name to Image through the pool.
        String name = stringlist[sel];
        Image img = pool.get(name);
        
        // A non-null mountedon() blocks the delete and leaves both the pool and the stored data
        // untouched.
        if (img.mountedon() != null) {
             JOptionPane.showMessageDialog(parent, "Cant delete mounted Image!");
        } else {
            // Removes the entry from the pool and deletes it through DataManager, then writes the
            // full database with savefullDB; loadlist comes last so stringlist no longer holds the
            // removed name.
            pool.remove(name);
            DataManager.getInstance().delete(img);
            DataManager.getInstance().savefullDB();
            loadlist();
           }
    }//GEN-LAST:event_delete_buttonActionPerformed

    private void save_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_save_buttonActionPerformed

        // name eintrag
        Image act_image = new Image();
        // Takes the text as typed; nothing here checks it for emptiness or against existing names.
        act_image.name = name_text.getText();
        act_image.path = file_text.getText();

        pool.add(act_image);
       
        // savelist persists the pool before loadlist rebuilds the rows, so the new name appears
        // once it is stored.
        savelist();
        loadlist();
        // Cleared so a following Save&Close closes without adding the same entry a second time.
        tosave=false;
    }//GEN-LAST:event_save_buttonActionPerformed

    private void image_listMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_image_listMouseClicked
        // Reads the selection the click has just set, and ignores clicks that leave nothing
        // selected.
        int sel = image_list.getSelectedIndex();
        if (sel == -1) {
            return;
        }
        loadselected(sel);
    }//GEN-LAST:event_image_listMouseClicked

    private void image_listKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_image_listKeyReleased
        int sel = image_list.getSelectedIndex();

        if (sel == -1) {
            return;
        }

        // Shares loadselected with the mouse handler, so arrow-key moves update the detail panel
        // the same way clicks do.
        loadselected(sel);
}//GEN-LAST:event_image_listKeyReleased

    private void create_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_create_buttonActionPerformed
        // Passes this dialog as owner and true for modality, so this handler blocks until the new
        // dialog closes.
        NewImageDialog anid = new NewImageDialog(this, true);
        anid.setVisible(true);
    }//GEN-LAST:event_create_buttonActionPerformed

    private void createall_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_createall_buttonActionPerformed
        // Each returned file name becomes a pool entry, with the text before its last dot as the
        // name and imagepath plus the full file name as the path.
        String list[] = NetworkProtocol.instance.imgprot.list();
        for (int i = 0; i < list.length; i++) {
            String path = list[i];
            // For "disk.img" pos is 4, giving name "disk"; a name with no dot such as "archive" is
            // used whole.
            int pos = path.lastIndexOf(".");
            String name = "";
            if (pos != -1) {
                name = path.substring(0, pos);
            } else {
                name = path;
            }
            // A file like ".img" has its dot at 0 and gives an empty name, so it is skipped.
            if (name.length() != 0) {
                Image aimage = new Image(name, imagepath + path);
                pool.add(aimage);
            }
        }
        // Only the list is refreshed; this handler does not call savelist, so the added entries
        // stay in the pool alone.
        loadlist();
    }//GEN-LAST:event_createall_buttonActionPerformed

    private void close_button1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_close_button1ActionPerformed
         // name eintrag
        if (tosave){
        Image act_image = new Image();
        act_image.name = name_text.getText();
        act_image.path = file_text.getText();

        pool.add(act_image);
        savelist();
        }
        dispose();
    }//GEN-LAST:event_close_button1ActionPerformed
    /**
     * Asks imgprot to create name plus ".img" with the given size; only on success is a pool entry
     * added, with path imagepath + name + ".img" to match the created file.
     */
    public void createnew(String name, String size) {
        boolean ok = NetworkProtocol.instance.imgprot.createImage(name + ".img", size);
        if (ok) {
            Image aimage = new Image(name, imagepath + name + ".img");
            pool.add(aimage);
        } else {
            // On failure nothing is added, but the save and reload below still run.
            JOptionPane.showMessageDialog(this, "Error create image");
        }

       // Persists and refreshes in both branches, so the list always reflects the pool afterwards.
       savelist();
        loadlist();
    }

  

    private void loadlist() {
        // Snapshot of the pool's entries; s is 0 for an empty pool, which gives an empty array and
        // an empty list.
        Vector<Image> list = pool.list();
        int s = list.size();

        stringlist = new String[s];
        for (int i = 0; i < s; i++) {
            stringlist[i] = list.get(i).name;
        }
        image_list.setModel(new javax.swing.AbstractListModel() {

            // Takes the array reference at this moment, so the model keeps showing these rows even
            // after a later loadlist points stringlist at a new array.
            String[] strings = stringlist;

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        // Makes the list refresh its UI delegate so the newly set model is shown at once.
        image_list.updateUI();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton close_button1;
    private javax.swing.JButton create_button;
    private javax.swing.JButton createall_button;
    private javax.swing.JButton delete_button;
    private javax.swing.JTextField file_text;
    private javax.swing.JList image_list;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel mount_label;
    private javax.swing.JTextField name_text;
    private javax.swing.JButton newimage_button;
    private javax.swing.JButton save_button;
    // End of variables declaration//GEN-END:variables
    private void savelist(){
    // Writes the whole pool through DataManager.saveDB.
    DataManager.getInstance().saveDB(pool);
    }

    private void loadselected(int nr) {
        // nr must be a valid row for the current stringlist, which holds as long as loadlist ran
        // after the last pool change.
        String name = stringlist[nr];
        final Image img = pool.get(name);
        name_text.setText(img.name);
        file_text.setText(img.path);
        // "-" is shown when mountedon() returns null; otherwise the name of the returned object is
        // shown.
        String vmname = "-";
        if (img.mountedon() != null) {
            vmname=img.mountedon().name;
        }
        mount_label.setText(vmname);

        // Locks the fields and disables Save so a shown entry cannot be edited in place; only
        // Insert unlocks them.
        name_text.setEditable(false);
        file_text.setEditable(false);
        save_button.setEnabled(false);
    }

}
