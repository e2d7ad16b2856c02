/*
 * Dialog that asks for a name and clones an existing VM under it. The constructor builds the
 * widgets, centres the dialog on screen, fills the name field with the old name plus "_copy" and
 * keeps the VM to copy. Pressing Create passes that VM and the typed name to the owning
 * VMsDialog's cloneVM, then hides and disposes the dialog.
 */
package gui.dialog.vm;

import data.VM;

import helper.StaticConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * Dialog to clone an existing VM
 */

public class CloneVMDialog extends JDialog {
	
	/**
	 * Owner dialog; it also receives the clone request when Create is pressed.
	 */
	VMsDialog vmsdialog;
	int[][] netsize=new int[10][2];
	/**
	 * Source VM handed to cloneVM; it is set at the end of the constructor.
	 */
	VM oldvm=null;
	
    public CloneVMDialog(VMsDialog vmsdialog, boolean modal, VM oldvm, String oldname) {
        super(vmsdialog, modal);
		this.vmsdialog=vmsdialog;
        initComponents();
        // Centring must follow initComponents, because pack() there gives the dialog its size;
        // e.g. a 1920-wide screen and a 300-wide dialog give x = 960 - 150 = 810.
        int x = (int) (this.getToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2);
        int y = (int) (this.getToolkit().getScreenSize().getHeight() / 2 - this.getHeight() / 2);
        this.setLocation(x, y);
		// Replaces the title set inside initComponents, so this is the title shown.
		this.setTitle("Clone VM");
        // Default name, e.g. an old name "web" becomes "web_copy".
        name_text.setText(oldname+"_copy");
        this.oldvm=oldvm;
        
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

        // The label sits on the left; to its right the name field stretches from 147 pixels
        // upward, and the 77-pixel Create button sits below it, indented a further 12 pixels.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addComponent(create_button, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                .addGroup(layout.createSequentialGroup()
                .addComponent(name_text, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                .addGap(20, 20, 20))))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(name_text, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(create_button)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        pack();
    }

    private void create_buttonActionPerformed(ActionEvent evt) {
		String name = name_text.getText();
		// An empty name leaves the dialog open and clones nothing; any other text, even only
		// spaces, goes to cloneVM as typed.
		if (name.length() == 0)
				return;
		vmsdialog.cloneVM(oldvm,name);
        setVisible(false);
        dispose();
    }

    private JButton create_button;
    private JLabel jLabel1;
    private JTextField name_text;
}
