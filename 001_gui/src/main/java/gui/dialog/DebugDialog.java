/*
 * Gives a small console window: a command field, a Send button, a read-only reply area and a Close
 * button. The OrderClient passed to the constructor is kept, and each Send hands it the field text
 * and shows what query returns. The dialog is non-modal and only hides on close, so one instance
 * can be reused and keeps its last command and reply between showings.
 */
package gui.dialog;

import connect.OrderClient;

import gui.GUI;

import helper.StaticConfig;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Debug console, reachable only with -debug: sends the typed line to the server through the
 * OrderClient and shows the reply as it comes back.
 */
public class DebugDialog extends JDialog {

    /**
     * Set once by the constructor and never replaced; with a null client the first Send would
     * throw NullPointerException.
     */
    private OrderClient client;

    public DebugDialog(GUI parent, OrderClient client) {
        super(parent, false);
        this.client = client;
        initComponents();
        // Centring must follow initComponents, because pack() there sets the size.
        int x = (int) (this.getToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2);
        int y = (int) (this.getToolkit().getScreenSize().getHeight() / 2 - this.getHeight() / 2);
        this.setLocation(x, y);
        this.setTitle("DEBUG");
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        command_text = new JTextField();
        send_button = new JButton();
        jScrollPane1 = new JScrollPane();
        answer_text = new JTextArea();
        close_button = new JButton();

        // Matches close_buttonActionPerformed, so the close box and the Close button leave the
        // dialog in the same state.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        jLabel1.setFont(StaticConfig.MAINFONT);
        jLabel1.setText("Command:");
        getContentPane().add(jLabel1, new AbsoluteConstraints(10, 15, 80, -1));

        command_text.setFont(StaticConfig.MAINFONT);
        getContentPane().add(command_text, new AbsoluteConstraints(90, 12, 280, -1));

        send_button.setFont(StaticConfig.MAINFONT);
        send_button.setText("Send");
        send_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                send_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(send_button, new AbsoluteConstraints(380, 10, 90, -1));

        answer_text.setFont(StaticConfig.MAINFONT);
        // Read-only so the reply can be selected and copied but not changed.
        answer_text.setEditable(false);
        jScrollPane1.setViewportView(answer_text);
        // The scroll pane has a fixed 460 by 250 size; longer or wider replies scroll instead of
        // growing the dialog.
        getContentPane().add(jScrollPane1, new AbsoluteConstraints(10, 45, 460, 250));

        close_button.setFont(StaticConfig.MAINFONT);
        close_button.setText("Close");
        close_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close_buttonActionPerformed(evt);
            }
        });
        getContentPane().add(close_button, new AbsoluteConstraints(380, 305, 90, -1));

        // AbsoluteLayout leaves no margin of its own, so the size is set here.
        ((JComponent) getContentPane()).setPreferredSize(new Dimension(480, 345));
        // pack uses the preferred size set just above, so the dialog is 480 by 345 plus its window
        // frame.
        pack();
    }

    /**
     * The reply replaces the previous one. OrderClient.query answers "ERROR" for an empty
     * command, so that case needs no check here.
     */
    private void send_buttonActionPerformed(ActionEvent evt) {
        // query is called directly on the Swing event thread, so the dialog does not repaint or
        // take input until it returns.
        String answer = client.query(command_text.getText());
        answer_text.setText(answer);
    }

    private void close_buttonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    private JTextArea answer_text;
    private JButton close_button;
    private JTextField command_text;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JButton send_button;
}
