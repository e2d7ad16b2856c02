/*
 * Swing tab that edits one VM's processor count, memory, graphics and sound card, VNC and monitor
 * ports, and icon file name. The constructor builds the absolute-position layout, fills both combo
 * boxes from the fixed option arrays, then calls load() to copy the VM's values into the widgets.
 * Nothing goes back to the VM until save() is called. save() parses the text fields and assigns
 * the accepted values straight onto the same VM object, so the owner must call save() before it
 * reads the VM.
 */
package gui.dialog.vm;

import data.VM;

import helper.StaticConfig;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class SystemPanel extends javax.swing.JPanel {
    
    /**
     * VM edited in place: load() reads from it and save() assigns its fields directly. It must be
     * set before load() runs.
     */
    private VM vm;
    
    /**
     * Values offered in the graphics combo. save() stores the chosen string verbatim in
     * vm.grafikcard, and load() can only select a stored value that appears in this array.
     */
    private static final String[] grafiktype = { "std", "none", "xenfb", "vmware", "cirrus" };
    /**
     * Same role for the sound combo and vm.soundcard.
     */
    private static final String[] soundtype = { "none", "es1370", "ac97", "sb16", "pcspk" };

    
    SystemPanel(VM vm) {
        initComponents();
        // These defaults only last until load() below overwrites every field from the VM.
        proc_text.setText("1");
        graphic_box.removeAllItems();
        graphic_box.addItem("Normal");
        sound_box.removeAllItems();
        sound_box.addItem("None");
        vnc_port_text.setText("0");
        monitor_port_text.setText("9000");
        imagefile_text.setText("normal.png");

        // Replaces the designer and placeholder items with the fixed option lists. The first entry
        // added becomes the selection, and it stays selected if load() finds no matching item.
        graphic_box.removeAllItems();
        for ( int i = 0; i < grafiktype.length; i++ )
            graphic_box.addItem ( grafiktype[i] );
         sound_box.removeAllItems();
          for ( int i = 0; i < soundtype.length; i++ )
            sound_box.addItem ( soundtype[i] );

        
        
        // Must be assigned before load(), which reads every value from it.
        this.vm = vm;
        load();
    }


    /**
     * Builds the widgets with absolute coordinates. The texts and combo items set here are
     * placeholders that the constructor replaces.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        vnc_port_text = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        graphic_box = new javax.swing.JComboBox<>();
        sound_box = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        ram_text = new javax.swing.JTextField();
        monitor_port_text = new javax.swing.JTextField();
        jlabelx = new javax.swing.JLabel();
        imagefile_text = new javax.swing.JTextField();
        proc_text = new javax.swing.JTextField();
        select_image_button = new javax.swing.JButton();

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setFont(StaticConfig.MAINFONT);
        jLabel1.setText("Prozessors: 1-255");
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 120, 20));

        jLabel2.setFont(StaticConfig.MAINFONT);
        jLabel2.setText("RAM:");
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 120, 20));

        vnc_port_text.setFont(StaticConfig.MAINFONT);
        vnc_port_text.setText("1024");
        add(vnc_port_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 170, 150, -1));

        jLabel3.setFont(StaticConfig.MAINFONT);
        jLabel3.setText("Sound Card:");
        add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 110, 20));

        jLabel4.setFont(StaticConfig.MAINFONT);
        jLabel4.setText("Graphics Card:");
        add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 110, 20));

        graphic_box.setFont(StaticConfig.MAINFONT);
        graphic_box.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        add(graphic_box, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 90, 150, -1));

        sound_box.setFont(StaticConfig.MAINFONT);
        sound_box.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "none", "SoundBlaster" }));
        add(sound_box, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 120, 150, -1));

        jLabel5.setFont(StaticConfig.MAINFONT);
        jLabel5.setText("Monitor Port:");
        add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, 110, 20));

        jLabel6.setFont(StaticConfig.MAINFONT);
        jLabel6.setText("VNC Port:");
        add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 170, 110, 20));

        ram_text.setFont(StaticConfig.MAINFONT);
        ram_text.setText("1024");
        add(ram_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 40, 150, -1));

        monitor_port_text.setFont(StaticConfig.MAINFONT);
        monitor_port_text.setText("1024");
        add(monitor_port_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 200, 150, -1));

        jlabelx.setFont(StaticConfig.MAINFONT);
        jlabelx.setText("Icon (local):");
        add(jlabelx, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 100, 20));

        imagefile_text.setFont(StaticConfig.MAINFONT);
        add(imagefile_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 250, 150, -1));

        proc_text.setFont(StaticConfig.MAINFONT);
        proc_text.setText("1");
        add(proc_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 10, 150, -1));

        select_image_button.setFont(StaticConfig.MAINFONT);
        select_image_button.setText("...");
        select_image_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                select_image_buttonActionPerformed(evt);
            }
        });
        add(select_image_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 250, -1, -1));

    }//GEN-END:initComponents

    /**
     * Lets the user pick an icon, starting in the icon directory under the working directory, and
     * stores only the file name without its path. VMsDialog.load rebuilds the path as working
     * directory plus StaticConfig.ICONPATH plus this name, so the image is looked up in that
     * directory only.
     */
    private void select_image_buttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_select_image_buttonActionPerformed

        String name = "";
        
        final JFileChooser fc = new JFileChooser(new File ( "./" + StaticConfig.ICONPATH ) );
        
        FileFilter afilter = new FileFilter ()
        {
            public boolean accept ( File f )
            {
                // Matches on the lower-cased name, so "Logo.PNG" passes. Directories return false
                // as well unless their name ends the same way.
                return f.getName().toLowerCase().endsWith(".png")|| f.getName().toLowerCase().endsWith(".jpg");
            }
            public String getDescription () { return "Images"; };
        };
        
        fc.setFileFilter ( afilter );
        int state = fc.showOpenDialog( null );

        // Cancel or closing the chooser leaves the text field unchanged.
        if ( state == JFileChooser.APPROVE_OPTION )
        {
            File file = fc.getSelectedFile();
            name = file.getName();
            imagefile_text.setText( name );
        }
    }//GEN-LAST:event_select_image_buttonActionPerformed

    /**
     * Copies the widget values into the VM one field after another. A non-numeric entry in any of
     * the four number fields throws NumberFormatException at that parse, and the fields assigned
     * before it stay changed on the VM.
     */
    public void save() {
        int i = new Integer(proc_text.getText()).intValue();
        // Counts out of range on either side fall back to 1: 0 becomes 1, and 300 also becomes 1,
        // not 255.
        if (i < 1) i = 1;
        if (i > 255) i = 1;
        vm.cpu = i;
        
        int ram = new Integer(ram_text.getText()).intValue();
        // A value of 1 or less is ignored and the VM keeps its previous memory; for example, 0
        // leaves it unchanged.
        if (ram > 1) vm.memory = ram;
        
        int vncport = new Integer(vnc_port_text.getText()).intValue();
        // Ports outside 0 to 60000 inclusive are dropped and the old value is kept: 60001 is
        // rejected, 0 is accepted.
        if (vncport >= 0 && vncport <= 60000) vm.vncPort = vncport;
        
        int monitorport = new Integer(monitor_port_text.getText()).intValue();
        if (monitorport >= 0 && monitorport <= 60000) vm.monitorPort = monitorport;
        
        // Stored without checks, so an empty field gives an empty icon name.
        vm.icon = imagefile_text.getText();
        
        // The constructor fills both combos, so each has a selected item to read here.
        vm.grafikcard = graphic_box.getSelectedItem().toString();
        vm.soundcard =  sound_box.getSelectedItem().toString();
        
    }
    
    /**
     * Called from the constructor. If a stored card string is not in the option arrays, the combo
     * stays on its current item, and a later save() writes that item back in place of the stored
     * value.
     */
    public void load() {
        
        graphic_box.setSelectedItem ( vm.grafikcard );
        sound_box.setSelectedItem   ( vm.soundcard  );
        
        proc_text.setText("" + vm.cpu);
        ram_text.setText("" + vm.memory);
        
        vnc_port_text.setText("" + vm.vncPort);
        monitor_port_text.setText("" + vm.monitorPort);
        imagefile_text.setText(vm.icon);
        
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox graphic_box;
    private javax.swing.JTextField imagefile_text;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jlabelx;
    private javax.swing.JTextField monitor_port_text;
    private javax.swing.JTextField proc_text;
    private javax.swing.JTextField ram_text;
    private javax.swing.JButton select_image_button;
    private javax.swing.JComboBox sound_box;
    private javax.swing.JTextField vnc_port_text;
    // End of variables declaration//GEN-END:variables
}
