/*
 * Panel that lists a VM's network cards by type and lets the user add and remove them. load
 * rebuilds the list from vm.interfacelist and resets the MAC inputs. Add builds a NetworkCard from
 * the chosen type, plus the typed MAC when the checkbox is ticked, adds it to the VM and reloads.
 * Remove deletes the selected card unless it is connected, and clicking a card shows its MAC below
 * the list. List positions are used directly as VM interface indices, so the list must keep the
 * order of vm.interfacelist.
 */
package gui.dialog.vm;

import data.NetworkCard;
import data.VM;

import helper.StaticConfig;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * GUI Network Panel to setup network cards
 */
public class NetworkPanel extends javax.swing.JPanel
{

  VM vm;
  /**
   * Owner window for the message shown when a connected card cannot be removed.
   */
  Frame parent;
  /**
   * Type names shown in the card list, one per entry of vm.interfacelist, in the same order.
   */
  String[] cardlist;

  /**
   * Creates new form NetworkPanel
   */
  NetworkPanel(Frame parent, VM vm)
  {

    this.parent = parent;
    this.vm = vm;
    initComponents();
    load();

    // The placeholder items from initComponents are dropped, and the eight names in networktype
    // take their place.
    type_box.removeAllItems();
    for (int i = 0; i < networktype.length; i++)
    {
      type_box.addItem(networktype[i]);
    }
  }

  private void initComponents()
  {
    jScrollPane1 = new JScrollPane();
    card_listgui = new javax.swing.JList<>();
    jLabel1 = new javax.swing.JLabel();
    add_button = new javax.swing.JButton();
    remove_button = new javax.swing.JButton();
    type_box = new javax.swing.JComboBox<>();
    mac_checkbox = new javax.swing.JCheckBox();
    mac_text = new javax.swing.JTextField();
    jLabel2 = new javax.swing.JLabel();
    mac_label = new javax.swing.JLabel();

    setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    card_listgui.setFont(StaticConfig.MAINFONT);
    // Placeholder entries; the constructor's load call replaces this model.
    card_listgui.setModel(new javax.swing.AbstractListModel()
    {
      String[] strings =
      {
        "/dev/cd", "ISO: broodwar.iso"
      };

      public int getSize()
      {
        return strings.length;
      }

      public Object getElementAt(int i)
      {
        return strings[i];
      }
    });

    card_listgui.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        card_listguiMouseClicked(evt);
      }
    });

    jScrollPane1.setViewportView(card_listgui);
    add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 200, 250));

    jLabel1.setFont(StaticConfig.MAINFONT);
    jLabel1.setText("Network Cards");
    add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

    add_button.setFont(StaticConfig.MAINFONT);
    add_button.setText("Add");
    add_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        add_buttonActionPerformed(evt);
      }
    });
    add(add_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 120, 120, -1));

    remove_button.setFont(StaticConfig.MAINFONT);
    remove_button.setText("Remove");
    remove_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        remove_buttonActionPerformed(evt);
      }
    });
    add(remove_button, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 160, 120, -1));

    type_box.setFont(StaticConfig.MAINFONT);
    type_box.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
    {
      "Item 1", "Item 2", "Item 3", "Item 4"
    }));
    type_box.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        type_boxMouseClicked(evt);
      }
    });
    type_box.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        type_boxActionPerformed(evt);
      }
    });
    add(type_box, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 30, 160, -1));

    mac_checkbox.setFont(StaticConfig.MAINFONT);
    mac_checkbox.setText("own Mac:");
    // The MAC field can be edited only while the checkbox is ticked.
    mac_checkbox.addItemListener(evt -> mac_text.setEditable(mac_checkbox.isSelected()));
    add(mac_checkbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 60, -1, -1));

    mac_text.setFont(StaticConfig.MAINFONT);
    add(mac_text, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 80, 160, -1));

    jLabel2.setText("Mac:");
    add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 300, -1, -1));

    mac_label.setText(" ");
    add(mac_label, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 300, 160, -1));
  }

  private void add_buttonActionPerformed(java.awt.event.ActionEvent evt)
  {
    NetworkCard card = null;

    // Without the checkbox, any text left in the MAC field is ignored and the two-argument
    // constructor is used.
    if (mac_checkbox.isSelected())
    {
      card = new NetworkCard(vm, type_box.getSelectedItem().toString(), mac_text.getText());
    }
    else
    {
      card = new NetworkCard(vm, type_box.getSelectedItem().toString());
    }
    vm.addNetworkcard(card);
    // Reloading also clears the MAC inputs and unticks the checkbox, ready for the next card.
    load();

  }

  private void remove_buttonActionPerformed(java.awt.event.ActionEvent evt)
  {
    int nr = card_listgui.getSelectedIndex();
    if (nr == -1)
    {
      return;
    }
    // nr indexes the VM's interfaces directly, which holds because load lists them in
    // interfacelist order; a connected card is kept and only a message is shown.
    if (vm.getInterface(nr).isConnected())
    {
      JOptionPane.showMessageDialog(parent, "Can not delete Interface. Interface is connected!");
    }
    else
    {
      vm.removeNetworkcard(nr);
      load();
    }
  }

  private void card_listguiMouseClicked(java.awt.event.MouseEvent evt)
  {
    int i = card_listgui.getSelectedIndex();
    if (i == -1)
    {
      return;
    }
    NetworkCard card = (NetworkCard) vm.getInterface(i);
    // Concatenating with an empty string turns the MAC into text; a null reference would show as
    // "null".
    mac_label.setText("" + card.getmac());
  }

  private void type_boxMouseClicked(java.awt.event.MouseEvent evt)
  {

  }

  private void type_boxActionPerformed(java.awt.event.ActionEvent evt)
  {

  }

  public void load()
  {
    mac_text.setText("");
    mac_label.setText("");
    mac_checkbox.setSelected(false);
    // setSelected(false) fires no item event when the box was already unticked, so editing is
    // switched off here directly.
    mac_text.setEditable(false);

    int l = vm.interfacelist.size();
    cardlist = new String[l];

    for (int i = 0; i < l; i++)
    {
      NetworkCard temp = (NetworkCard) vm.interfacelist.get(i);
      // Each interface is cast to NetworkCard; an entry of another type would throw
      // ClassCastException.
      cardlist[i] = temp.gettype();
    }

    card_listgui.setModel(new javax.swing.AbstractListModel()
    {
      String[] strings = cardlist;

      public int getSize()
      {
        return strings.length;
      }

      public Object getElementAt(int i)
      {
        return strings[i];
      }
    });
    card_listgui.updateUI();
  }

  public void save()
  {
  }
  /**
   * Type names offered in the combo box, passed as the type string to NetworkCard.
   */
  private final static String[] networktype =
  {
    "i82551", "i82557b", "i82559er", "ne2k_pci", "pcnet", "rtl8139", "e1000", "virtio"
  };
  private javax.swing.JButton add_button;
  private javax.swing.JList card_listgui;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JCheckBox mac_checkbox;
  private javax.swing.JLabel mac_label;
  private javax.swing.JTextField mac_text;
  private javax.swing.JButton remove_button;
  private javax.swing.JComboBox type_box;
}
