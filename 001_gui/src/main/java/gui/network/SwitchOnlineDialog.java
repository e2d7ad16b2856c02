package gui.network;

import data.Switch;

import helper.ConfigElement;
import helper.ConfigHandler;
import helper.SysInterface;

import java.awt.Frame;
import java.awt.MouseInfo;
import java.awt.Point;

import javax.swing.JOptionPane;

import protokoll.NetworkProtocol;

/**
 *
 * This GUI is showing the status of the selected Switch and is offering some controls for it like
 * start, stop, its log and its controller.
 *
 */
public class SwitchOnlineDialog extends javax.swing.JDialog {

    private Switch aswitch;
    private LogFrame alog;
    /**
     * Replaced in the constructor by the current server's config, which supplies the SSH settings
     * for the Controller button.
     */
    private ConfigElement aconfig = new ConfigElement();
    Frame parent;

    /** Creates new form SwitchOnlineDialog */
    public SwitchOnlineDialog(java.awt.Frame parent, Switch aswitch) {
        // non-modal, so the parent frame stays usable while it is open
        super(parent, false);
        this.parent = parent;
        this.aswitch = aswitch;
        this.initComponents();
        // centred on the pointer
        Point p = MouseInfo.getPointerInfo().getLocation();
        this.setLocation(p.x - this.getWidth() / 2, p.y - this.getHeight() / 2);
        this.setTitle(aswitch.getName());
        aconfig = ConfigHandler.getConfig().getData();
        if (!this.aconfig.sshsupport) this.controller_button.setEnabled(false);
        this.load();
    }

    /** loading data into GUI*/
    private void load() {
        // This only mirrors the switch's current running flag.
        if (aswitch.is_running()) {
            status_lable.setText("RUNNING");
            this.start_button.setEnabled(false);
            this.stop_button.setEnabled(true);
        } else {
            status_lable.setText("OFFLINE!");
            this.start_button.setEnabled(true);
            this.stop_button.setEnabled(false);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel7 = new javax.swing.JPanel();
        status_lable = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        refresh_button = new javax.swing.JButton();
        start_button = new javax.swing.JButton();
        stop_button = new javax.swing.JButton();
        log_button = new javax.swing.JButton();
        controller_button = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE still fires windowClosing first, which also closes the log window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel7.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel7.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        status_lable.setFont(helper.StaticConfig.MAINFONT);
        status_lable.setText("Down");
        jPanel7.add(status_lable, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 10, -1, -1));

        jLabel2.setFont(helper.StaticConfig.MAINFONT);
        jLabel2.setText("Status:");
        jPanel7.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        refresh_button.setFont(helper.StaticConfig.MAINFONT);
        refresh_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/re.png"))); // NOI18N
        refresh_button.setText("Refresh");
        refresh_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refresh_buttonActionPerformed(evt);
            }
        });
        jPanel7.add(refresh_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 110, 30));

        start_button.setFont(helper.StaticConfig.MAINFONT);
        start_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/on.png"))); // NOI18N
        start_button.setText("Start");
        start_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                start_buttonActionPerformed(evt);
            }
        });
        jPanel7.add(start_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(125, 40, 85, 30));

        stop_button.setFont(helper.StaticConfig.MAINFONT);
        stop_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/off.png"))); // NOI18N
        stop_button.setText("Stop");
        stop_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stop_buttonActionPerformed(evt);
            }
        });
        jPanel7.add(stop_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(215, 40, 85, 30));

        log_button.setFont(helper.StaticConfig.MAINFONT);
        log_button.setText("Log");
        log_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                log_buttonActionPerformed(evt);
            }
        });
        jPanel7.add(log_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 110, 30));

        controller_button.setFont(helper.StaticConfig.MAINFONT);
        controller_button.setText("Controller");
        controller_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                controller_buttonActionPerformed(evt);
            }
        });
        jPanel7.add(controller_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(125, 80, 175, 30));

        getContentPane().add(jPanel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 310, 120));

        pack();
    }

    /**
     * The status is queried before load() so the label and buttons show the server's current
     * state. SwitchProtocol.status only returns it, so it is stored on the switch here.
     */
    private void refresh_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        aswitch.setRunning(NetworkProtocol.instance.switchprot.status(aswitch));
        this.load();
    }

    private void start_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        NetworkProtocol.instance.switchprot.start(aswitch);
        refresh_buttonActionPerformed(evt);
    }

    private void stop_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        NetworkProtocol.instance.switchprot.stop(aswitch);
        refresh_buttonActionPerformed(evt);
    }

    private void log_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        // The log window opens directly below this dialog. It is created once and reused.
        int x = this.getX();
        int y = this.getY() + this.getHeight();
        if (alog == null) {
            alog = new LogFrame(aswitch, x, y);
        }
        alog.updateLog();
        alog.setVisible(true);
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        if (alog != null) {
            this.alog.setVisible(false);
            this.alog.dispose();
        }
    }

    /**
     * Opens vdeterm on the switch's management socket through an SSH tunnel to the current
     * server. The socket lies in the server's switch folder.
     */
    private void controller_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        String socket = NetworkProtocol.instance.ctrprot.switchpath() + aswitch.controllsocket;
        SysInterface sys = SysInterface.getInstance();
        boolean ok = sys.openSwitchTunnel(this.aconfig.sshusername, this.aconfig.host, this.aconfig.sshport, this.aconfig.sshidentfile, socket, aswitch.name);
        if (!ok) JOptionPane.showMessageDialog(parent, "Ssh-Tunnel failed!");
    }

    private javax.swing.JButton controller_button;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JButton log_button;
    private javax.swing.JButton refresh_button;
    private javax.swing.JButton start_button;
    private javax.swing.JLabel status_lable;
    private javax.swing.JButton stop_button;
}
