package gui.dialog;

import connect.DataManager;

import data.DataRoot;
import data.TapPool;

import helper.StaticConfig;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import protokoll.ControllProtocol;
import protokoll.NetworkProtocol;

/**
 * Server options: shows the server info, its log and the bridge table, refreshes the tap list and
 * shuts the server down. GUI builds it once before any connection is used, so the server is only
 * asked when the dialog is shown or Refresh is pressed.
 */
public class ServerDialog extends JDialog {

    public ServerDialog(Frame parent) {
        super(parent, false);
        initComponents();
        // Centring must follow initComponents, because pack() there sets the size.
        int x = (int) (this.getToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2);
        int y = (int) (this.getToolkit().getScreenSize().getHeight() / 2 - this.getHeight() / 2);
        this.setLocation(x, y);
        this.setTitle("Server Options");
    }

    /**
     * Showing the dialog first reloads the three texts from the server.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            refresh();
        }
        super.setVisible(b);
    }

    /**
     * Asks the server for info, log and bridges. A reply starting with ERROR comes back as null
     * from ControllProtocol and leaves the text empty.
     */
    public void refresh() {
        ControllProtocol ctr = NetworkProtocol.instance.ctrprot;
        info_text.setText(ctr.serverinfo());
        log_text.setText(ctr.logfile());
        brctl_text.setText(ctr.brctl());
        info_text.setCaretPosition(0);
        log_text.setCaretPosition(0);
        brctl_text.setCaretPosition(0);
    }

    private void initComponents() {
        tabbedpane = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        info_text = new JTextArea();
        jScrollPane2 = new JScrollPane();
        log_text = new JTextArea();
        jScrollPane3 = new JScrollPane();
        brctl_text = new JTextArea();
        status_label = new JLabel();
        refresh_button = new JButton();
        taps_button = new JButton();
        shutdown_button = new JButton();
        close_button = new JButton();

        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        tabbedpane.setFont(StaticConfig.MAINFONT);

        info_text.setFont(StaticConfig.MAINFONT);
        info_text.setEditable(false);
        jScrollPane1.setViewportView(info_text);
        tabbedpane.addTab("Server", jScrollPane1);

        log_text.setFont(StaticConfig.MAINFONT);
        log_text.setEditable(false);
        jScrollPane2.setViewportView(log_text);
        tabbedpane.addTab("Log", jScrollPane2);

        brctl_text.setFont(StaticConfig.MAINFONT);
        brctl_text.setEditable(false);
        jScrollPane3.setViewportView(brctl_text);
        tabbedpane.addTab("Bridges", jScrollPane3);

        getContentPane().add(tabbedpane, new AbsoluteConstraints(10, 10, 560, 300));

        status_label.setFont(StaticConfig.MAINFONT);
        status_label.setText(" ");
        getContentPane().add(status_label, new AbsoluteConstraints(10, 320, 560, -1));

        refresh_button.setFont(StaticConfig.MAINFONT);
        refresh_button.setText("Refresh");
        refresh_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refresh_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(refresh_button, new AbsoluteConstraints(10, 345, 130, -1));

        taps_button.setFont(StaticConfig.MAINFONT);
        taps_button.setText("Refresh Taps");
        taps_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                taps_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(taps_button, new AbsoluteConstraints(150, 345, 130, -1));

        shutdown_button.setFont(StaticConfig.MAINFONT);
        shutdown_button.setText("Shutdown");
        shutdown_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shutdown_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(shutdown_button, new AbsoluteConstraints(290, 345, 130, -1));

        close_button.setFont(StaticConfig.MAINFONT);
        close_button.setText("Close");
        close_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(close_button, new AbsoluteConstraints(470, 345, 100, -1));

        // AbsoluteLayout leaves no margin of its own, so the size is set here.
        ((JComponent) getContentPane()).setPreferredSize(new Dimension(580, 385));
        pack();
    }

    private void refresh_buttonActionPerformed(ActionEvent evt) {
        refresh();
    }

    /**
     * Rebuilds the tap pool from the server's tap list, hands the new list to every network and
     * writes the whole database. On an ERROR reply updatedata keeps the old taps.
     */
    private void taps_buttonActionPerformed(ActionEvent evt) {
        String[] taps = NetworkProtocol.instance.ctrprot.refreshTapList();
        DataRoot root = DataManager.getInstance().getData();
        TapPool tappool = root.get_TapPool();
        tappool.updatedata(taps);
        root.get_NetworkPool().updatetaps(tappool.list());
        DataManager.getInstance().savefullDB();
        status_label.setText("Taps: " + tappool.list().size());
    }

    private void shutdown_buttonActionPerformed(ActionEvent evt) {
        boolean ok = NetworkProtocol.instance.ctrprot.shutdown();
        if (ok) {
            status_label.setText("Server shutdown: OK");
        } else {
            status_label.setText("Server shutdown: FAILED");
        }
    }

    private void close_buttonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    private JTextArea brctl_text;
    private JButton close_button;
    private JTextArea info_text;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTextArea log_text;
    private JButton refresh_button;
    private JButton shutdown_button;
    private JLabel status_label;
    private JTabbedPane tabbedpane;
    private JButton taps_button;
}
