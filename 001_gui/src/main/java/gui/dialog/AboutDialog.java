package gui.dialog;

import helper.StaticConfig;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Shows the program name, version and contact mail from StaticConfig. GUI builds it once and shows
 * it again on every About click, so closing only hides it.
 */
public class AboutDialog extends JDialog {

    public AboutDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Centring must follow initComponents, because pack() there sets the size.
        int x = (int) (this.getToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2);
        int y = (int) (this.getToolkit().getScreenSize().getHeight() / 2 - this.getHeight() / 2);
        this.setLocation(x, y);
        this.setTitle("About");
    }

    private void initComponents() {
        name_label = new JLabel();
        version_label = new JLabel();
        mail_label = new JLabel();
        close_button = new JButton();

        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        name_label.setFont(StaticConfig.MAINFONT.deriveFont(Font.BOLD, 16f));
        name_label.setText(StaticConfig.NAME);
        getContentPane().add(name_label, new AbsoluteConstraints(20, 20, 220, -1));

        version_label.setFont(StaticConfig.MAINFONT);
        version_label.setText("Version " + StaticConfig.VERSION);
        getContentPane().add(version_label, new AbsoluteConstraints(20, 55, 220, -1));

        mail_label.setFont(StaticConfig.MAINFONT);
        mail_label.setText(StaticConfig.MAIL);
        getContentPane().add(mail_label, new AbsoluteConstraints(20, 80, 220, -1));

        close_button.setFont(StaticConfig.MAINFONT);
        close_button.setText("Close");
        close_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(close_button, new AbsoluteConstraints(90, 115, 80, -1));

        // AbsoluteLayout leaves no margin of its own, so the size is set here. pack() then gives
        // the size the constructor uses for centring.
        ((JComponent) getContentPane()).setPreferredSize(new Dimension(260, 160));
        pack();
    }

    private void close_buttonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    private JButton close_button;
    private JLabel mail_label;
    private JLabel name_label;
    private JLabel version_label;
}
