package gui.network;

import data.Switch;

import helper.StaticConfig;

import java.awt.Frame;
import java.awt.MouseInfo;
import java.awt.Point;

/**
 * Dialog for the port count, name, config text and hub mode of a Switch. After it is hidden,
 * callers read getports(), getName(), getconfigText() and getHubmode().
 */
public class SwitchDetailDialog extends javax.swing.JDialog {

    private String thename = "";
    private int ports = StaticConfig.BRIDGE_NRSOCKETS;
    private String configtext = "";
    private boolean hub = false;

    /** Creates new form SwitchDetailDialog */
    public SwitchDetailDialog(Frame parent, boolean modal, Switch aswitch) {
        super(parent, modal);
        initComponents();

        // An existing Switch shows its values with name and ports locked, so only its config text
        // and hub mode can be edited.
        if (aswitch != null) {
            thename = aswitch.name;
            ports = aswitch.portnr;
            configtext = aswitch.configtext;
            hub = aswitch.hub;
            this.setTitle(aswitch.name);
            name_text.setText(thename);
            ports_spinner.setValue(ports);
            config_text.setText(configtext);
            hub_checkbox.setSelected(hub);
            name_text.setEnabled(false);
            ports_spinner.setEnabled(false);
        } else {
            this.setTitle("New Switch");
        }

        // pack() in initComponents has sized the dialog, so it is centred on the pointer.
        Point p = MouseInfo.getPointerInfo().getLocation();
        setLocation(p.x - getWidth() / 2, p.y - getHeight() / 2);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        name_text = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        ports_spinner = new javax.swing.JSpinner();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        config_text = new javax.swing.JTextArea();
        hub_checkbox = new javax.swing.JCheckBox();
        ok_button = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setFont(StaticConfig.MAINFONT);
        jLabel1.setText("Name:");
        getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 14, -1, -1));

        name_text.setFont(StaticConfig.MAINFONT);
        getContentPane().add(name_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 10, 200, -1));

        jLabel2.setFont(StaticConfig.MAINFONT);
        jLabel2.setText("Ports:");
        getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 44, -1, -1));

        ports_spinner.setFont(StaticConfig.MAINFONT);
        ports_spinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(StaticConfig.BRIDGE_NRSOCKETS), Integer.valueOf(1), null, Integer.valueOf(1)));
        getContentPane().add(ports_spinner, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 40, 80, -1));

        jLabel3.setFont(StaticConfig.MAINFONT);
        jLabel3.setText("Config:");
        getContentPane().add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 74, -1, -1));

        config_text.setColumns(15);
        config_text.setFont(StaticConfig.MAINFONT);
        config_text.setRows(5);
        jScrollPane1.setViewportView(config_text);

        getContentPane().add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 70, 200, 100));

        hub_checkbox.setFont(StaticConfig.MAINFONT);
        hub_checkbox.setText("Hub");
        getContentPane().add(hub_checkbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(66, 176, -1, -1));

        ok_button.setFont(StaticConfig.MAINFONT);
        ok_button.setText("OK");
        ok_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ok_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(ok_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 176, 100, -1));

        pack();
    }

    /**
     * The entered values are stored, and the dialog is hidden rather than disposed, so a modal
     * caller returns from setVisible(true) and can still read them.
     */
    private void ok_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        thename = name_text.getText();
        ports = (Integer) ports_spinner.getValue();
        configtext = config_text.getText();
        hub = hub_checkbox.isSelected();
        setVisible(false);
    }

    /**
     * Calling this also disposes the dialog.
     */
    public int getports() {
        this.dispose();
        return ports;
    }

    public String getconfigText() {
        return configtext;
    }

    public boolean getHubmode() {
        return hub;
    }

    /**
     * Returns the entered switch name, not the component name.
     */
    @Override
    public String getName() {
        return thename;
    }

    private javax.swing.JTextArea config_text;
    private javax.swing.JCheckBox hub_checkbox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField name_text;
    private javax.swing.JButton ok_button;
    private javax.swing.JSpinner ports_spinner;
}
