/*
 * Shows an undecorated login window that lists the server entries from ConfigHandler's
 * configuration in a combo box. The user picks an entry, types a password and presses Connect or
 * Enter. connect then opens the order-server connection, then the database connection with the
 * same host, user and password on the entry's database port. Only when both succeed does it start
 * the main program with the entry's name and dispose the window. A failure at either step restores
 * the cursor, shows a dialog and leaves the window open for another try. The "---" button opens a
 * modal ConnectManager and reloads the list when it closes.
 */
package gui;

import helper.ConfigData;
import helper.ConfigElement;
import helper.ConfigHandler;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import main.Main;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ConnectFrame extends JFrame {

    /**
     * Replaced in the constructor by the handler's configuration, and both updatelist and connect
     * read from it.
     */
    ConfigData aconfig = new ConfigData();
    /** Creates new form ConnectFrame */
    public ConnectFrame() {
        initComponents();
        
        //Placing Frame in center of Screen
        int x = (int)(
		getToolkit().getScreenSize().getWidth()/2 - getWidth()/2
        );
        
        int y = (int)(
		getToolkit().getScreenSize().getHeight()/2 - getHeight()/2
        );
        
        // Moves the frame up by a tenth of its centered offset. For example, on a 1080-pixel-high
        // screen with a 260-high frame, y goes from 540 - 130 = 410 to 410 - 41 = 369.
        y = y - y/10;
        
        setLocation(x, y);
    
        setResizable(false);
        
        aconfig = ConfigHandler.getConfig();
        
        updatelist();
    }
    
    private void initComponents() {
        
        logo_label = new JLabel();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        password_text = new JPasswordField();
        connect_button = new JButton();
        exit_button = new JButton();
        serverlist_box = new JComboBox<>();
        manager_button = new JButton();
        jLabel2 = new JLabel();

        logo_label.setIcon(new ImageIcon(getClass().getResource("/icons/logo.png"))); // NOI18N

        jLabel1.setText("jLabel1");

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("KVM-CA");
        setResizable(false);
        // With no title bar, the window has no system close button, so exit_button ends the
        // program instead.
        setUndecorated(true);
        // AbsoluteLayout places each child at the fixed x, y, width and height given in its
        // AbsoluteConstraints.
        getContentPane().setLayout(new AbsoluteLayout());

        // Transparent so that the background image in jLabel2 shows behind the controls.
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new AbsoluteLayout());

        jLabel3.setBackground(new Color(254, 254, 254));
        jLabel3.setFont(new java.awt.Font("DejaVu Serif", 0, 12)); // NOI18N
        jLabel3.setForeground(new Color(254, 254, 254));
        jLabel3.setText("Password:");
        jPanel1.add(jLabel3, new AbsoluteConstraints(200, 230, 70, 20));

        password_text.setFont(new java.awt.Font("DejaVu Serif", 0, 12)); // NOI18N
        // Pressing Enter in the password field connects, just like the Connect button.
        password_text.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                password_textActionPerformed(evt);
            }
        });
        jPanel1.add(password_text, new AbsoluteConstraints(270, 230, 100, 20));

        connect_button.setFont(new java.awt.Font("DejaVu Serif", 0, 12)); // NOI18N
        connect_button.setText("Connect");
        connect_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                connect_buttonActionPerformed(evt);
            }
        });
        jPanel1.add(connect_button, new AbsoluteConstraints(380, 230, 100, 20));

        exit_button.setFont(new java.awt.Font("DejaVu Serif", 1, 12)); // NOI18N
        exit_button.setForeground(new Color(255, 255, 255));
        exit_button.setText("X");
        exit_button.setToolTipText("Close");
        exit_button.setContentAreaFilled(false);
        exit_button.setOpaque(false);
        exit_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exit_buttonActionPerformed(evt);
            }
        });
        jPanel1.add(exit_button, new AbsoluteConstraints(430, 10, 50, 20));
        exit_button.getAccessibleContext().setAccessibleDescription("Close");

        serverlist_box.setFont(new java.awt.Font("DejaVu Sans", 0, 12)); // NOI18N

        jPanel1.add(serverlist_box, new AbsoluteConstraints(10, 230, 130, 20));

        manager_button.setFont(new java.awt.Font("DejaVu Serif", 0, 12)); // NOI18N
        manager_button.setText("---");
        manager_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                manager_buttonActionPerformed(evt);
            }
        });
        jPanel1.add(manager_button, new AbsoluteConstraints(150, 230, 40, 20));

        // The panel is added before jLabel2 with the same bounds, and Swing paints earlier-added
        // children on top, so the controls lie over the background image.
        getContentPane().add(jPanel1, new AbsoluteConstraints(0, 0, 490, 260));

        jLabel2.setBackground(new Color(1, 1, 1));
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/icons/main.png"))); // NOI18N
        jLabel2.setOpaque(true);
        getContentPane().add(jLabel2, new AbsoluteConstraints(0, 0, 490, 260));

        pack();
    }

    private void exit_buttonActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    private void connect_buttonActionPerformed(ActionEvent evt) {
        this.connect();
    }

    private void manager_buttonActionPerformed(ActionEvent evt) {
        
        // The dialog is modal, so setVisible blocks until it closes, and updatelist then sees the
        // edited entries.
        ConnectManager aman = new ConnectManager(this,true);
        aman.setVisible(true);
        
        updatelist();
    }

    private void password_textActionPerformed(ActionEvent evt) {
        this.connect();
    }
    
    private void updatelist(){ 
        // Cleared first so repeated calls do not duplicate entries. The combo index then matches
        // the position in getFullData, which connect relies on.
        serverlist_box.removeAllItems();
        Vector avec = aconfig.getFullData();
        for(int i=0;i<avec.size();i++){
            ConfigElement ele = (ConfigElement) avec.get(i);
            serverlist_box.addItem(ele.name);
        }     
    }
    
    private void connect(){
        
        java.awt.Cursor acursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
        setCursor(acursor);
        
        int i = serverlist_box.getSelectedIndex();
        // A value of -1 means nothing is selected, for example when the list is empty, and the
        // cursor is reset before returning.
        if(i == -1){
            setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            return;
        }
        String servername = serverlist_box.getSelectedItem().toString();
        
        // Selects entry i before the getData calls below read the host, ports and user.
        aconfig.selectCurrent(i);
        char[] password = password_text.getPassword();
        this.validate();
        String server_ok = Main.init_Server_Connection(aconfig.getData().host,
                                                       aconfig.getData().orderport,
                                                       aconfig.getData().user,
                                                       password);
        if(server_ok.startsWith("ERROR")){
            // Drops the leading "ERROR ", so "ERROR Auth Failed!" is shown as "Cant Connect: Auth
            // Failed!".
            String error1 = "Cant Connect: " + server_ok.substring(6);
            
            acursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
            setCursor(acursor);
            
            JOptionPane.showMessageDialog(this,error1);
            return;
        }
        
        // Reached only after the order server has accepted the login.
        boolean db_ok = Main.init_DB_Connection(aconfig.getData().host,
                                                       aconfig.getData().dbport,
                                                       aconfig.getData().user,
                                                       password);
        if(!db_ok){
            String error1 = "Cant Connect to DB-Server! ";
            
            acursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
            setCursor(acursor);
            
            JOptionPane.showMessageDialog(this,error1);
            return;
        }
        
        Main.start_Programm(servername);
        acursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
        setCursor(acursor);
        // Closed only after the main program has started, and every error path above returns with
        // the window still shown.
        this.dispose();
    }
    
    private JButton connect_button;
    private JButton exit_button;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JLabel logo_label;
    private JButton manager_button;
    private JPasswordField password_text;
    private JComboBox serverlist_box;
    
}
