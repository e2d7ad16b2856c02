/*
 * Provides a dialog for editing a list of server connection entries held in the config data from
 * ConfigHandler. The constructor loads the entry Vector, fills the combo box with entry names and
 * shows the first entry in the form, adding a placeholder entry when the list is empty. Choosing a
 * combo item sets activeElement, and load() copies its fields into the text boxes. save() copies
 * them back, checks them, writes the whole Vector into the config and persists it. Combo position
 * i and Vector index i refer to the same entry, which updatelist() keeps true by rebuilding the
 * combo from the Vector after each change.
 */
package gui;

import helper.ConfigData;
import helper.ConfigElement;
import helper.ConfigHandler;

import java.util.Vector;

import javax.swing.JOptionPane;

public class ConnectManager extends javax.swing.JDialog {

    /**
     * Replaced in the constructor by ConfigHandler.getConfig(), so the instance created here is
     * used only until then.
     */
    ConfigData aconfig = new ConfigData();
    /**
     * Entry currently shown in the form: load() reads from it and save() writes into it. The
     * combo's item listener, newitem() and the delete handler reassign it.
     */
    ConfigElement activeElement;
    /**
     * Raw Vector of ConfigElement entries taken from aconfig.getFullData(). Its order defines the
     * combo order, and the whole Vector is handed back through setFullData before each
     * ConfigHandler.save().
     */
    Vector thevec = new Vector();
    
    /**
     * Creates new form ConnectManager
     */
    public ConnectManager(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Centers the dialog: half the screen width minus half the dialog width, e.g. a 1920-pixel
        // screen and a 420-pixel dialog give x = 960 - 210 = 750. initComponents() must run first,
        // because its pack() sets the size used here.
        int x = (int) (this.getToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2);
        int y = (int) (this.getToolkit().getScreenSize().getHeight() / 2 - this.getHeight() / 2);
        // Lifts the dialog by a tenth of its top offset, e.g. y = 340 becomes 340 - 34 = 306, so
        // it sits slightly above center.
        y-=(y/10);
        this.setLocation(x,y);
        this.setResizable(false);
        
        aconfig = ConfigHandler.getConfig();
        thevec = aconfig.getFullData();
        
        // Filling the combo fires its item listener, which may already set activeElement and load
        // the first entry.
        updatelist();
        
        // An empty list gets a placeholder entry so that the thevec.get(0) below always has an
        // element. The placeholder exists only in memory until a save or delete writes the list.
        if (thevec.size()==0) {
            newitem();
            updatelist();
        }
        
        // Explicitly selects and shows the first entry, whatever the listener did while the combo
        // was filled.
        serverlist_box.setSelectedIndex(0);
        activeElement = (ConfigElement)thevec.get(0);
        load();
        
    }
    
   
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the fixed-position form. The top panel jPanel2 holds the entry selector and the
        // New and Delete buttons. The lower panel jPanel1 holds the entry fields, an SSH section
        // below the separator and the save buttons. Positions are absolute pixel offsets within
        // each panel.
        jPanel1 = new javax.swing.JPanel();
        server_text = new javax.swing.JTextField();
        db_port_text = new javax.swing.JTextField();
        server_port_label = new javax.swing.JLabel();
        db_port_label = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        server_port_text = new javax.swing.JTextField();
        user_text = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        ssh_username_text = new javax.swing.JTextField();
        ssh_port_text = new javax.swing.JTextField();
        ssh_keyfile_text = new javax.swing.JTextField();
        save_button = new javax.swing.JButton();
        ssh_box = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        name_text = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        save_button1 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        serverlist_box = new javax.swing.JComboBox();
        del_button = new javax.swing.JButton();
        new_button = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog without saving the form.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ServerList Manager");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        server_text.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jPanel1.add(server_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 50, 209, 22));

        db_port_text.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jPanel1.add(db_port_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 80, 66, 22));

        server_port_label.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        server_port_label.setForeground(new java.awt.Color(1, 1, 1));
        server_port_label.setText("Port:");
        server_port_label.setOpaque(true);
        jPanel1.add(server_port_label, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 157, 18));

        db_port_label.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        db_port_label.setForeground(new java.awt.Color(1, 1, 1));
        db_port_label.setText("DB Port:");
        db_port_label.setOpaque(true);
        jPanel1.add(db_port_label, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 80, 62, 17));

        jLabel2.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jLabel2.setForeground(new java.awt.Color(1, 1, 1));
        jLabel2.setText("Username:");
        jLabel2.setOpaque(true);
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 160, 20));

        jLabel1.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jLabel1.setForeground(new java.awt.Color(1, 1, 1));
        jLabel1.setText("Server:");
        jLabel1.setOpaque(true);
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 157, 16));

        server_port_text.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jPanel1.add(server_port_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 80, 66, 22));

        user_text.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        // The username box is disabled, so its value comes only from load(). save() still rejects
        // it when empty.
        user_text.setText("admin");
        user_text.setEnabled(false);
        jPanel1.add(user_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 110, 208, -1));

        jLabel5.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jLabel5.setForeground(new java.awt.Color(1, 1, 1));
        jLabel5.setText("Username:");
        jLabel5.setOpaque(true);
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 90, 20));

        jLabel9.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jLabel9.setForeground(new java.awt.Color(1, 1, 1));
        jLabel9.setText("Port:");
        jLabel9.setOpaque(true);
        jPanel1.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 90, 20));

        jLabel7.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jLabel7.setForeground(new java.awt.Color(1, 1, 1));
        jLabel7.setText("Keyfile:");
        jLabel7.setOpaque(true);
        jPanel1.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, 100, 20));

        ssh_username_text.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jPanel1.add(ssh_username_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 180, 200, 22));

        ssh_port_text.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jPanel1.add(ssh_port_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 240, 66, 22));

        ssh_keyfile_text.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jPanel1.add(ssh_keyfile_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 210, 200, 22));

        save_button.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        save_button.setText("Save & Close");
        save_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                save_buttonActionPerformed(evt);
            }
        });
        jPanel1.add(save_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 290, 130, -1));

        ssh_box.setText("enable Ssh");
        jPanel1.add(ssh_box, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, -1, 20));

        jLabel4.setText("Name:");
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 160, 20));

        name_text.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        jPanel1.add(name_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 20, 209, 22));
        jPanel1.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 280, 420, 20));
        jPanel1.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 140, 420, 30));

        save_button1.setFont(new java.awt.Font("DejaVu Serif", 0, 12));
        save_button1.setText("Save&Close");
        save_button1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                save_button1ActionPerformed(evt);
            }
        });
        jPanel1.add(save_button1, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 290, 110, -1));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 420, 330));

        jPanel2.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Selection changes drive the form through this item listener, which keeps activeElement
        // in step with the combo.
        serverlist_box.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                serverlist_boxItemStateChanged(evt);
            }
        });
        serverlist_box.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                serverlist_boxActionPerformed(evt);
            }
        });
        jPanel2.add(serverlist_box, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 180, 30));

        del_button.setText("Delete");
        del_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                del_buttonActionPerformed(evt);
            }
        });
        jPanel2.add(del_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 10, 80, -1));

        new_button.setText("New");
        new_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                new_buttonActionPerformed(evt);
            }
        });
        jPanel2.add(new_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 10, 80, -1));

        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 420, 50));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void save_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_save_buttonActionPerformed
    
        // Closes and disposes the dialog only when save() accepted every field. On a failed check
        // the dialog stays open, and save() has already shown the message.
        boolean ok = save();
        if (ok) {
            setVisible(false);
            dispose();
        }
    }//GEN-LAST:event_save_buttonActionPerformed

    private void del_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_del_buttonActionPerformed
        
        // The combo index equals the index in thevec, so the same i removes the matching entry.
        int i =  serverlist_box.getSelectedIndex();
        if (i == -1) { return; }
        
        // The removal is persisted at once rather than waiting for a later save.
        thevec.remove(i);
        aconfig.setFullData(thevec);
        ConfigHandler.save();
        
        //CLEAR GUI
        name_text.setText("");
        server_text.setText("");
        user_text.setText("");
        ssh_box.setSelected(false);
        ssh_username_text.setText("");
        ssh_keyfile_text.setText("");
        ssh_port_text.setText("");
        server_port_text.setText("");
        db_port_text.setText("");
        
        // Deleting the last entry leaves an empty Vector, so a fresh placeholder is added for the
        // get(0) below. Example: one entry, Delete, size 0, newitem() adds "New Server", which
        // becomes entry 0.
        if(thevec.size()==0) {
            newitem();
        }
        
        updatelist();
        // After a delete the first entry is always the one shown, whatever position was deleted.
        serverlist_box.setSelectedIndex(0);
        activeElement = (ConfigElement)thevec.get(0);
        load();
        
    }//GEN-LAST:event_del_buttonActionPerformed

    private void new_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_new_buttonActionPerformed
        // Adds an unsaved placeholder, which reaches the config file only when a later save or
        // delete writes thevec.
        newitem();
    }//GEN-LAST:event_new_buttonActionPerformed

    private void serverlist_boxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_serverlist_boxActionPerformed
        
        
        
    }//GEN-LAST:event_serverlist_boxActionPerformed

    private void serverlist_boxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_serverlist_boxItemStateChanged
       // Runs for deselect and select events alike, including during removeAllItems and addItem.
       // The index is -1 while the combo is empty. Switching entries drops any form edits that
       // save() has not yet copied into the previous activeElement.
       int i =  serverlist_box.getSelectedIndex();
       if (i == -1) { return; }
       
       activeElement = (ConfigElement)thevec.get(i);
       load();
       
    }//GEN-LAST:event_serverlist_boxItemStateChanged

    private void save_button1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_save_button1ActionPerformed
        
        
    }//GEN-LAST:event_save_button1ActionPerformed
    
    
    private void updatelist () {
        // Rebuilds the combo names from thevec in order. Adding to an empty combo selects its
        // first item, so this fires the item listener and can change activeElement. Callers that
        // need a particular entry select it afterwards.
        serverlist_box.removeAllItems();
        for (int i = 0; i <  thevec.size(); i++) {
            ConfigElement ele = (ConfigElement)thevec.get(i);
            serverlist_box.addItem(ele.name);
        }
    }
    
    private void newitem () {
        
        // Default field values come from ConfigElement's own initializers; only the name is set
        // here.
        activeElement = new ConfigElement();
        activeElement.name = "New Server";
        thevec.add(activeElement);
        
        updatelist();
        // Selects the new entry, which is last in thevec, so the listener makes it activeElement
        // before load() fills the form.
        serverlist_box.setSelectedIndex(thevec.size()-1);
        load();
    }
    
    
    
    private void load() {
        
        // Ports are turned into text by string concatenation. The SSH fields are filled even when
        // sshsupport is false.
        name_text.setText(activeElement.name);
        server_text.setText(activeElement.host);
        user_text.setText(activeElement.user);
        
        ssh_box.setSelected(activeElement.sshsupport);
        ssh_username_text.setText(activeElement.sshusername);
        ssh_keyfile_text.setText(activeElement.sshidentfile);
        ssh_port_text.setText(""+activeElement.sshport);
        server_port_text.setText(""+activeElement.orderport);
        db_port_text.setText(""+activeElement.dbport);
        
    }
    
    private boolean save() {
        // Each text field is copied into activeElement before its check. A field that fails a
        // check still overwrites its in-memory value, as do the fields checked before it. Nothing
        // is persisted until every check passes.
        activeElement.name = name_text.getText();
        if (name_text.getText().length() == 0) { JOptionPane.showMessageDialog(this, "Name needed!"); return false;}
        
        activeElement.host = server_text.getText();
        if (server_text.getText().length() == 0) { JOptionPane.showMessageDialog(this, "Host needed!"); return false;}
        
        activeElement.user = user_text.getText();
        if (user_text.getText().length() == 0) { JOptionPane.showMessageDialog(this, "User needed!"); return false;}
        
        activeElement.sshsupport = ssh_box.isSelected();
        activeElement.sshusername = ssh_username_text.getText();
        activeElement.sshidentfile = ssh_keyfile_text.getText();
        
        
        String Ssshport = ssh_port_text.getText();
        String Tserver_port = server_port_text.getText();
        String Tdb_port = db_port_text.getText();
         
        // These defaults remain only where a field is not parsed. With SSH unchecked, ssh_port
        // stays 22, so the save stores 22 whatever the SSH port box holds.
        int server_port = 7001;
        int db_port = 7002;
        int ssh_port = 22;
        
        // new Integer throws NumberFormatException for empty text, non-digits, or values outside
        // the int range, and so does a port outside 1-65535. Any of these aborts the save before a
        // port is stored.
        try { 
            server_port = new Integer(Tserver_port);
            db_port = new Integer(Tdb_port);
            if (activeElement.sshsupport) {
                ssh_port = new Integer(Ssshport);
            }
            // Example: "0" or "70000" parses but fails this range check. With SSH off the SSH port
            // box is not parsed, so it may even hold "abc".
            if (server_port < 1 || server_port > 65535 || db_port < 1 || db_port > 65535 || ssh_port < 1 || ssh_port > 65535) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Port Number must be between 1-65535");
            return false;
        }
        
        activeElement.sshport = ssh_port;
        activeElement.orderport = server_port;
        activeElement.dbport = db_port;
        
        // Writes the entire list, not just the active entry, so earlier in-memory changes to other
        // entries are saved too.
        aconfig.setFullData(thevec);
        ConfigHandler.save();
        
        // Refreshes the combo so a changed name shows. Through the item listener this also
        // reselects the first item.
        updatelist();
        
        return true;
        
    }
    
    
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel db_port_label;
    private javax.swing.JTextField db_port_text;
    private javax.swing.JButton del_button;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JTextField name_text;
    private javax.swing.JButton new_button;
    private javax.swing.JButton save_button;
    private javax.swing.JButton save_button1;
    private javax.swing.JLabel server_port_label;
    private javax.swing.JTextField server_port_text;
    private javax.swing.JTextField server_text;
    /**
     * Raw combo of entry names. After updatelist(), its position i always matches index i of
     * thevec.
     */
    private javax.swing.JComboBox serverlist_box;
    private javax.swing.JCheckBox ssh_box;
    private javax.swing.JTextField ssh_keyfile_text;
    private javax.swing.JTextField ssh_port_text;
    private javax.swing.JTextField ssh_username_text;
    private javax.swing.JTextField user_text;
    // End of variables declaration//GEN-END:variables
}
