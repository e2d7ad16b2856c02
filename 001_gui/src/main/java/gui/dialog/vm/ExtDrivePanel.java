/*
 * Panel with two text fields tied to the VM's cd_dvd and disk strings. load copies those values
 * into the fields when the panel is built, and save copies the field texts back. Edits reach the
 * VM only when save is called; the hint labels suggest an image file or a device path, but nothing
 * typed is checked.
 */
package gui.dialog.vm;

import data.VM;

import helper.StaticConfig;

/**
 * GUI Panel for external image setup
 */
public class ExtDrivePanel extends javax.swing.JPanel
{

  private VM vm;


  /**
   * Panel to setup ext. images
   */
  ExtDrivePanel(VM vm)
  {
    // initComponents must come before load, which writes into the fields created there.
    initComponents();
    this.vm = vm;
    load();
  }

  private void initComponents()
  {
    jLabel1 = new javax.swing.JLabel();
    disk_text = new javax.swing.JTextField();
    jLabel2 = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    cd_text = new javax.swing.JTextField();
    jLabel4 = new javax.swing.JLabel();

    setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabel1.setFont(StaticConfig.MAINFONT);
    jLabel1.setText("CD/DVD:");
    add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

    disk_text.setFont(StaticConfig.MAINFONT);
    add(disk_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 70, 200, -1));

    jLabel2.setFont(StaticConfig.MAINFONT);
    jLabel2.setText("Disk:");
    add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 70, 20));

    jLabel3.setFont(StaticConfig.MAINFONT);
    jLabel3.setText("img-file or e.g. /dev/fd0 ");
    add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 100, -1, -1));

    cd_text.setFont(StaticConfig.MAINFONT);
    add(cd_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 10, 200, -1));

    jLabel4.setFont(StaticConfig.MAINFONT);
    jLabel4.setText("iso-file or e.g. /dev/dvd");
    add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 40, -1, -1));
  }


  private javax.swing.JTextField cd_text;
  private javax.swing.JTextField disk_text;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;


  public void save()
  {

    // Text is stored exactly as typed, so an empty field sets the VM value to an empty string.
    String cd = cd_text.getText();
    String disk = disk_text.getText();
    
    vm.cd_dvd = cd;
    vm.disk = disk;
  }

  private void load()
  {
    cd_text.setText(vm.cd_dvd);
    disk_text.setText(vm.disk);
  }

}
