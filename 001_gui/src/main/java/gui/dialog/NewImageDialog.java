/*
 * Builds a small dialog with a name field, a size field and a Create button, laid out with
 * GroupLayout. Create passes both texts to the owning ImageDialog through createnew, then hides
 * and disposes this dialog; an empty name does nothing. Closing the window through its frame
 * disposes it without calling createnew.
 */
package gui.dialog;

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
 * Dialog to create a new image file on the server: asks for a name and a size and hands both to
 * ImageDialog.createnew.
 */
public class NewImageDialog extends JDialog {

    /**
     * The owner window and the target of createnew; package-private, set only by the constructor.
     */
    ImageDialog imagedialog;

    public NewImageDialog(ImageDialog imagedialog, boolean modal) {
        // The ImageDialog is the owner, so this dialog stays in front of it; modal is chosen by
        // the caller.
        super(imagedialog, modal);
        this.imagedialog = imagedialog;
        initComponents();
        // Centring must follow initComponents, because pack() there sets the size.
        int x = (int) (this.getToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2);
        int y = (int) (this.getToolkit().getScreenSize().getHeight() / 2 - this.getHeight() / 2);
        this.setLocation(x, y);
        this.setTitle("New Image");
    }

    /**
     * All components are created before the layout groups below refer to them.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        name_text = new JTextField();
        jLabel2 = new JLabel();
        size_text = new JTextField();
        create_button = new JButton();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jLabel1.setFont(StaticConfig.MAINFONT);
        jLabel1.setText("Name:");

        name_text.setFont(StaticConfig.MAINFONT);

        // The size goes to the server as typed, for example "2G".
        jLabel2.setFont(StaticConfig.MAINFONT);
        jLabel2.setText("Size:");

        size_text.setFont(StaticConfig.MAINFONT);
        // The tooltip only suggests a format; the text is never checked here.
        size_text.setToolTipText("e.g. 512M or 2G");

        create_button.setFont(StaticConfig.MAINFONT);
        create_button.setText("Create");
        create_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                create_buttonActionPerformed(evt);
            }
        });

        // Horizontally, the labels share a 59-pixel column and the fields a 151-pixel column, 3
        // pixels apart; the button row has a stretching gap on its left and a fixed 90 on its
        // right, so it sits near the middle.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(name_text, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
                    .addComponent(size_text, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(35, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(93, Short.MAX_VALUE)
                .addComponent(create_button, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addGap(90, 90, 90))
        );
        // Vertically, each label and field row is baseline-aligned, the rows are one related gap
        // apart, and 18 pixels separate the size row from the button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(name_text, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(size_text, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(create_button)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Must run before the constructor reads the size for centring.
        pack();
    }

    private void create_buttonActionPerformed(ActionEvent evt) {
        // getText returns the text as typed, so a name of only spaces has a length above zero and
        // passes the check.
        String name = name_text.getText();
        // An empty name is ignored and the dialog stays open.
        if (name.length() == 0)
            return;
        // ImageDialog asks the server to create the file; the dialog closes after createnew returns.
        imagedialog.createnew(name, size_text.getText());
        // Hiding first ends a modal setVisible(true) in the caller; dispose then releases the
        // window's native resources.
        setVisible(false);
        dispose();
    }

    /**
     * Fields are assigned in initComponents and read only by create_buttonActionPerformed and the
     * layout.
     */
    private JButton create_button;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField name_text;
    private JTextField size_text;
}
