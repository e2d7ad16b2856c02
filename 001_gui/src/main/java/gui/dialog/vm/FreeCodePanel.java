/*
 * Panel with one text area that mirrors the VM's bonuscode string: load copies the value into the
 * area, and save writes the whole text back unchanged.
 */
package gui.dialog.vm;

import data.VM;

import helper.StaticConfig;

import javax.swing.JScrollPane;

/**
 * GUI Panel to define free KVM code
 */
public class FreeCodePanel extends javax.swing.JPanel
{

  private VM vm;


  /**
   * Panel to setup FreeCode
   */
  FreeCodePanel(VM vm)
  {
    // initComponents runs first so that load has a text area to fill.
    initComponents();
    this.vm = vm;
    load();
  }

  private void initComponents()
  {
    jLabel7 = new javax.swing.JLabel();
    jScrollPane1 = new JScrollPane();
    textfield = new javax.swing.JTextArea();

    setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabel7.setFont(StaticConfig.MAINFONT);
    jLabel7.setText("Free KVM Code (added at end of gui code):");
    add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 320, 20));

    textfield.setColumns(20);
    textfield.setFont(StaticConfig.MAINFONT);
    textfield.setRows(5);
    jScrollPane1.setViewportView(textfield);

    add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 320, 350));
  }


  private javax.swing.JLabel jLabel7;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JTextArea textfield;


  public void save()
  {
    vm.bonuscode = textfield.getText();
    
  }

  public void load()
  {
    textfield.setText(vm.bonuscode);
  }
}
