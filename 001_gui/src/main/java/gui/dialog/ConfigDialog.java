package gui.dialog;

import helper.ConfigData;
import helper.ConfigHandler;
import helper.StaticConfig;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Edits the client settings in ConfigHandler's ConfigData: the VNC viewer command and its
 * parameter, and the two drawing flags. GUI builds it once and shows it again on every click, so
 * the fields are reloaded from the config each time it is shown.
 */
public class ConfigDialog extends JDialog {

    public ConfigDialog(Frame parent) {
        super(parent, false);
        initComponents();
        // Centring must follow initComponents, because pack() there sets the size.
        int x = (int) (this.getToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2);
        int y = (int) (this.getToolkit().getScreenSize().getHeight() / 2 - this.getHeight() / 2);
        this.setLocation(x, y);
        this.setTitle("Client Config");
    }

    /**
     * Showing the dialog first fills the fields with the current config, so edits that were
     * closed without Save are dropped.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            loadconfig();
        }
        super.setVisible(b);
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        vncpath_text = new JTextField();
        vncparam_text = new JTextField();
        drawinterface_check = new JCheckBox();
        drawborder_check = new JCheckBox();
        save_button = new JButton();
        close_button = new JButton();

        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        jLabel1.setFont(StaticConfig.MAINFONT);
        jLabel1.setText("VNC Viewer:");
        getContentPane().add(jLabel1, new AbsoluteConstraints(10, 15, 110, -1));

        vncpath_text.setFont(StaticConfig.MAINFONT);
        getContentPane().add(vncpath_text, new AbsoluteConstraints(120, 12, 200, -1));

        // %h is replaced by the host and %p by the VNC port, see ConfigData.get_command.
        jLabel2.setFont(StaticConfig.MAINFONT);
        jLabel2.setText("Parameter:");
        jLabel2.setToolTipText("%h = host, %p = port");
        getContentPane().add(jLabel2, new AbsoluteConstraints(10, 45, 110, -1));

        vncparam_text.setFont(StaticConfig.MAINFONT);
        getContentPane().add(vncparam_text, new AbsoluteConstraints(120, 42, 200, -1));

        drawinterface_check.setFont(StaticConfig.MAINFONT);
        drawinterface_check.setText("Draw interfaces");
        getContentPane().add(drawinterface_check, new AbsoluteConstraints(10, 75, 310, -1));

        drawborder_check.setFont(StaticConfig.MAINFONT);
        drawborder_check.setText("Draw network element borders");
        getContentPane().add(drawborder_check, new AbsoluteConstraints(10, 100, 310, -1));

        save_button.setFont(StaticConfig.MAINFONT);
        save_button.setText("Save");
        save_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(save_button, new AbsoluteConstraints(120, 140, 95, -1));

        close_button.setFont(StaticConfig.MAINFONT);
        close_button.setText("Close");
        close_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(close_button, new AbsoluteConstraints(225, 140, 95, -1));

        // AbsoluteLayout leaves no margin of its own, so the size is set here.
        ((JComponent) getContentPane()).setPreferredSize(new Dimension(335, 180));
        pack();
    }

    /**
     * Writes the fields into the config, saves it to disk and hides the dialog.
     */
    private void save_buttonActionPerformed(ActionEvent evt) {
        ConfigData config = ConfigHandler.getConfig();
        config.setConfig(vncpath_text.getText(), vncparam_text.getText());
        config.DRAWINTERFACE = drawinterface_check.isSelected();
        config.DRAW_NETWORKELEMENT_BORDER = drawborder_check.isSelected();
        ConfigHandler.save();
        setVisible(false);
    }

    private void close_buttonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    private void loadconfig() {
        ConfigData config = ConfigHandler.getConfig();
        vncpath_text.setText(config.vncPath);
        vncparam_text.setText(config.vncParameter);
        drawinterface_check.setSelected(config.DRAWINTERFACE);
        drawborder_check.setSelected(config.DRAW_NETWORKELEMENT_BORDER);
    }

    private JButton close_button;
    private JCheckBox drawborder_check;
    private JCheckBox drawinterface_check;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JButton save_button;
    private JTextField vncparam_text;
    private JTextField vncpath_text;
}
