/*
 * Dialog that asks for a name and creates a new VM under it. The constructor builds the widgets,
 * centres the dialog on screen and sets its title. Pressing Create passes the typed name to the
 * owning VMsDialog's newVM, then hides and disposes the dialog. No name is filled in beforehand,
 * and an empty name leaves the dialog open.
 */
package gui.dialog.vm;

import helper.StaticConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Dialog to create a new VM
 */

public class NewVMDialog extends JDialog {
	
	/**
	 * Owner dialog; it receives the new-VM request when Create is pressed.
	 */
	VMsDialog vmsdialog;
	int[][] netsize=new int[10][2];
	
    public NewVMDialog(VMsDialog vmsdialog, boolean modal) {
        super(vmsdialog, modal);
		this.vmsdialog=vmsdialog;
        initComponents();
        // This must follow initComponents, whose pack() sets the size; e.g. a screen height of
        // 1080 and a dialog height of 120 give y = 540 - 60 = 480.
        int x = (int) (this.getToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2);
        int y = (int) (this.getToolkit().getScreenSize().getHeight() / 2 - this.getHeight() / 2);
        this.setLocation(x, y);
		// Replaces the title set in initComponents, so this is the title shown.
		this.setTitle("New VM");
    }
	
    private void initComponents() {
        create_button = new JButton();
        jLabel1 = new JLabel();
        name_text = new JTextField();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("New Network");
        setResizable(false);

        create_button.setFont(StaticConfig.MAINFONT);
        create_button.setText("Create");
        create_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                create_buttonActionPerformed(evt);
            }
        });

        jLabel1.setFont(StaticConfig.MAINFONT);
        jLabel1.setText("Name:");

        name_text.setFont(StaticConfig.MAINFONT);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Row one holds the 59-pixel label, a 3-pixel gap and the 151-pixel name field; row two
        // right-aligns the 77-pixel Create button, with 90 pixels to its right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(name_text, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(35, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(93, Short.MAX_VALUE)
                .addComponent(create_button, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addGap(90, 90, 90))
        );
        // The label and field share a baseline, then an 18-pixel gap comes before the button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(name_text, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(create_button)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void create_buttonActionPerformed(ActionEvent evt) {
		String name = name_text.getText();
		// Only an empty string is rejected; the name goes to newVM as typed, with no trimming.
		if (name.length() == 0)
				return;
		vmsdialog.newVM(name);
        setVisible(false);
        dispose();
    }

    private JButton create_button;
    private JLabel jLabel1;
    private JTextField name_text;
}
