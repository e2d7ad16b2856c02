/*
 * Builds the client's main window: a toolbar with a combo box of network names and buttons for the
 * image, VM, network, config, server, about and debug dialogs, above a center area. The center
 * area holds either an empty filler panel or a NetworkGUI for the selected network. Data comes
 * from the shared DataManager, whose image, VM and network pools are passed to the dialogs and
 * read by refreshNetworklist. Choosing a name runs loadnetwork, which swaps the center component
 * while a WaitFrame is shown, and the net_box_enabled flag keeps list rebuilds from triggering
 * those reloads.
 */
package gui;

import connect.DataManager;
import connect.OrderClient;

import data.Network;
import data.NetworkPool;
import data.VM;

import gui.dialog.AboutDialog;
import gui.dialog.ConfigDialog;
import gui.dialog.DebugDialog;
import gui.dialog.ImageDialog;
import gui.dialog.NetworkDialog;
import gui.dialog.ServerDialog;
import gui.dialog.vm.VMsDialog;
import gui.network.NetworkGUI;

import helper.StaticConfig;

import java.awt.Cursor;
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import main.Main;

public class GUI extends JFrame {

    private ConfigDialog configdialog;
    private ServerDialog serverdialog;
    private ImageDialog imagedialog;
    private VMsDialog vmsdialog;
    private AboutDialog aboutdialog;
    private NetworkDialog networkdialog;
    private NetworkGUI networkgui;
    private DataManager manager;
    private DebugDialog debugdialog;

    /**
     * Most dialogs are created up front with no owner frame, the debug dialog being owned by this
     * window; the network dialog stays null until its button is pressed. initComponents must run
     * before the lines that use debug_button and net_box, because it creates them.
     */
    public GUI(DataManager manager, String servername) {
        this.manager = manager;
        configdialog = new ConfigDialog(null);
        serverdialog = new ServerDialog(null);
        imagedialog = new ImageDialog(null, manager.getData().get_ImagePool());
        vmsdialog = new VMsDialog(null, manager.getData().get_VMPool());
        aboutdialog = new AboutDialog(null, true);
        networkdialog = null;
        debugdialog = new DebugDialog(this, OrderClient.getInstance());

        initComponents();
        setSize(785, 485);
        setTitle(StaticConfig.NAME + " " + StaticConfig.VERSION + " - " + servername);
        // Centers the window using the fixed 785x485 size. On a 1920x1080 screen, x = 960.0 -
        // 785/2 (integer 392) = 568 and y = 540.0 - 242 = 298.
        int x = (int) (getToolkit().getScreenSize().getWidth() / 2 - getWidth() / 2);
        int y = (int) (getToolkit().getScreenSize().getHeight() / 2 - getHeight() / 2);
        setLocation(x, y);
        ImageIcon imageicon = new ImageIcon(this.getClass().getResource(StaticConfig.ICONIMAGE));
        Image aimage = imageicon.getImage();
        setIconImage(aimage);
        // The debug button is always created but is shown only when StaticConfig.DEBUG is set.
        debug_button.setVisible(StaticConfig.DEBUG);
        // Replaces the placeholder combo items with the blank entry plus the network names,
        // leaving the blank entry selected, so loadnetwork then puts the empty filler panel in the
        // center.
        refreshNetworklist();
        loadnetwork();
    }

    /**
     * Rebuilding the list resets the selection to the blank entry, but an existing network view is
     * kept and refreshed in place rather than rebuilt.
     */
    public void refresh() {
        refreshNetworklist();
        if (networkgui != null) {
            networkgui.fullrefreshGUI();
        }

    }

    /**
     * After the rebuild the selection is the blank entry, so loadnetwork replaces any network view
     * with the filler panel.
     */
    public void fullrefresh() {
        refreshNetworklist();
        loadnetwork();
    }
    /**
     * Guard read by the item listener: while it is false, selection changes caused by removing and
     * adding items do not call loadnetwork.
     */
    boolean net_box_enabled = true;

    private void refreshNetworklist() {
        // removeAllItems and each addItem can fire item events; with the flag cleared they are
        // ignored instead of rebuilding the center area for every intermediate selection.
        net_box_enabled = false;
        net_box.removeAllItems();
        NetworkPool pool = manager.getData().get_NetworkPool();
        Vector<Network> networklist = pool.networklist;
        // Index 0 is always the blank entry, which loadnetwork treats as no network. For example,
        // a pool holding "lab" and "prod" yields the items "", "lab", "prod".
        net_box.addItem("");
        for (int i = 0; i < networklist.size(); i++) {
            String tempname = networklist.get(i).getName();
            net_box.addItem(tempname);
        }
        // The flag is set again before setSelectedIndex, so a selection event raised there can
        // reach loadnetwork.
        net_box_enabled = true;
        net_box.setSelectedIndex(0);

    }

    private void initComponents() {

        menutoolbar = new JToolBar();
        jLabel1 = new JLabel();
        net_box = new JComboBox();
        jSeparator1 = new JToolBar.Separator();
        disk_button = new JButton();
        VM_button = new JButton();
        network_button = new JButton();
        config_button = new JButton();
        server_button = new JButton();
        about_button = new JButton();
        debug_button = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setIconImages(null);
        setMinimumSize(new java.awt.Dimension(200, 200));
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }

            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        menutoolbar.setRollover(true);

        jLabel1.setFont(StaticConfig.MAINFONT);
        jLabel1.setText("Networks: ");
        menutoolbar.add(jLabel1);

        net_box.setFont(StaticConfig.MAINFONT);
        // Placeholder items, replaced through refreshNetworklist in the constructor before the
        // window is shown.
        net_box.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        net_box.setMaximumSize(new java.awt.Dimension(130, 50));
        net_box.setMinimumSize(new java.awt.Dimension(100, 50));
        net_box.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                net_boxItemStateChanged(evt);
            }
        });
        net_box.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                net_boxActionPerformed(evt);
            }
        });
        menutoolbar.add(net_box);
        menutoolbar.add(jSeparator1);

        disk_button.setFont(StaticConfig.MAINFONT);
        disk_button.setIcon(new ImageIcon(getClass().getResource("/icons/image.png")));
        disk_button.setToolTipText("Images");
        disk_button.setFocusable(false);
        disk_button.setHorizontalTextPosition(SwingConstants.CENTER);
        disk_button.setVerticalTextPosition(SwingConstants.BOTTOM);
        disk_button.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disk_buttonActionPerformed(evt);
            }
        });
        menutoolbar.add(disk_button);

        VM_button.setFont(StaticConfig.MAINFONT);
        VM_button.setIcon(new ImageIcon(getClass().getResource("/icons/vm.png")));
        VM_button.setToolTipText("VM Manager");
        VM_button.setFocusable(false);
        VM_button.setHorizontalTextPosition(SwingConstants.CENTER);
        VM_button.setVerticalTextPosition(SwingConstants.BOTTOM);
        VM_button.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                VM_buttonActionPerformed(evt);
            }
        });
        menutoolbar.add(VM_button);

        network_button.setFont(StaticConfig.MAINFONT);
        network_button.setIcon(new ImageIcon(getClass().getResource("/icons/net.png")));
        network_button.setToolTipText("Network Manager");
        network_button.setFocusable(false);
        network_button.setHorizontalTextPosition(SwingConstants.CENTER);
        network_button.setVerticalTextPosition(SwingConstants.BOTTOM);
        network_button.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                network_buttonActionPerformed(evt);
            }
        });
        menutoolbar.add(network_button);

        config_button.setFont(StaticConfig.MAINFONT);
        config_button.setIcon(new ImageIcon(getClass().getResource("/icons/config.png")));
        config_button.setToolTipText("Client Config");
        config_button.setFocusable(false);
        config_button.setHorizontalTextPosition(SwingConstants.CENTER);
        config_button.setVerticalTextPosition(SwingConstants.BOTTOM);
        config_button.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                config_buttonActionPerformed(evt);
            }
        });
        menutoolbar.add(config_button);

        server_button.setFont(StaticConfig.MAINFONT);
        server_button.setIcon(new ImageIcon(getClass().getResource("/icons/server.png")));
        server_button.setToolTipText("Server Options");
        server_button.setFocusable(false);
        server_button.setHorizontalTextPosition(SwingConstants.CENTER);
        server_button.setVerticalTextPosition(SwingConstants.BOTTOM);
        server_button.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                server_buttonActionPerformed(evt);
            }
        });
        menutoolbar.add(server_button);

        about_button.setFont(StaticConfig.MAINFONT);
        about_button.setIcon(new ImageIcon(getClass().getResource("/icons/about.png")));
        about_button.setToolTipText("About");
        about_button.setFocusable(false);
        about_button.setHorizontalTextPosition(SwingConstants.CENTER);
        about_button.setVerticalTextPosition(SwingConstants.BOTTOM);
        about_button.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                about_buttonActionPerformed(evt);
            }
        });
        menutoolbar.add(about_button);
        debug_button.setFont(StaticConfig.MAINFONT);
        debug_button.setIcon(new ImageIcon(getClass().getResource("/icons/org.png")));
        debug_button.setToolTipText("DEBUG");
        debug_button.setFocusable(false);
        debug_button.setHorizontalTextPosition(SwingConstants.CENTER);
        debug_button.setVerticalTextPosition(SwingConstants.BOTTOM);
        debug_button.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                debug_buttonActionPerformed(evt);
            }
        });
        menutoolbar.add(debug_button);

        // The toolbar occupies the NORTH region, and loadnetwork manages the CENTER region.
        getContentPane().add(menutoolbar, java.awt.BorderLayout.NORTH);

        pack();
    }

    private void config_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        configdialog.setVisible(true);
    }

    private void server_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        serverdialog.setVisible(true);
    }

    /**
     * A second click does nothing while the image dialog is showing. Otherwise a new dialog is
     * built from the current image pool, replacing the earlier one.
     */
    private void disk_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        if (imagedialog != null) {
            if (imagedialog.isVisible()) {
                return;
            }
        }
        imagedialog = new ImageDialog(null, manager.getData().get_ImagePool());
        imagedialog.setVisible(true);
    }

    /**
     * Follows the image button's pattern, but the new VM dialog is owned by this window.
     */
    private void VM_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        if (vmsdialog != null) {
            if (vmsdialog.isVisible()) {
                return;
            }
        }
        vmsdialog = new VMsDialog(this, manager.getData().get_VMPool());
        vmsdialog.setVisible(true);
    }

    private void about_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        aboutdialog.setVisible(true);
    }

    /**
     * There is no visibility check here, so each click builds and shows a new network dialog over
     * the current pool.
     */
    private void network_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        networkdialog = new NetworkDialog(this, manager.getData().get_NetworkPool());
        networkdialog.setVisible(true);
    }

    private void debug_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        debugdialog.setVisible(true);
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {
    }

    /**
     * Closing the window goes through Main.exit, alongside the EXIT_ON_CLOSE default set in
     * initComponents.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        Main.exit();
    }

    /**
     * The event type is not checked, so a change that fires both a DESELECTED and a SELECTED event
     * runs loadnetwork for each, and each run reads the current selection.
     */
    private void net_boxItemStateChanged(java.awt.event.ItemEvent evt) {

        if (net_box_enabled) {
            loadnetwork();
        }
    }

    private void net_boxActionPerformed(java.awt.event.ActionEvent evt) {


    }

    /**
     * Opens a VM dialog preloaded with the given VM. If a VM dialog is already visible the call
     * returns at once and vm is not loaded.
     */
    public void openvmdialog(VM vm) {
        if (vmsdialog != null) {
            if (vmsdialog.isVisible()) {
                return;
            }
        }
        vmsdialog = new VMsDialog(this, manager.getData().get_VMPool());
        vmsdialog.load(vm);
        vmsdialog.setVisible(true);
    }
    /**
     * Empty panel shown in the center for the blank entry. After loadnetwork completes, either
     * filler or networkgui is non-null, and that one is the center component.
     */
    JPanel filler = null;
    private JButton VM_button;
    private JButton about_button;
    private JButton config_button;
    private JButton debug_button;
    private JButton disk_button;
    private JLabel jLabel1;
    private JToolBar.Separator jSeparator1;
    private JToolBar menutoolbar;
    private JComboBox net_box;
    private JButton network_button;
    private JButton server_button;

    /**
     * Makes the CENTER region match the combo selection, using the blank entry for the filler and
     * any other name for a NetworkGUI.
     */
    private void loadnetwork() {
        Object selectedItem = net_box.getSelectedItem();
        // The combo box has no selection while it is empty, for example right after
        // removeAllItems, so there is nothing to load.
        if (selectedItem == null) {
            return;
        }
        String networkname = selectedItem.toString();
        if (networkname.equals("")) {
            // Both possible center components are removed first, because adding a component to
            // CENTER does not take the previous one out of the content pane.
            if (networkgui != null) {
                this.getContentPane().remove(networkgui);
            }
            if (filler != null) {
                this.getContentPane().remove(filler);
            }
            networkgui = null;
            filler = new JPanel();
            this.getContentPane().add(filler, java.awt.BorderLayout.CENTER);
            // validateTree requires the AWT tree lock to be held, so every call here is wrapped in
            // a synchronized block on getTreeLock.
            synchronized (getTreeLock()) {
                validateTree();
            }
            return;
        }
        if (networkgui != null) {
            this.getContentPane().remove(networkgui);
        }
        if (filler != null) {
            this.getContentPane().remove(filler);
        }
        // Lays out the window without the old view before the slow build that follows.
        synchronized (getTreeLock()) {
            validateTree();
        }
        filler = null;
        // The new NetworkGUI is built synchronously on this thread, so the wait cursor and the
        // WaitFrame are the only feedback until its constructor returns.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        NetworkPool pool = manager.getData().get_NetworkPool();
        // The lookup uses the text shown in the combo box, which refreshNetworklist took from
        // Network.getName.
        Network net = pool.get(selectedItem.toString());
        WaitFrame waitframe = new WaitFrame(this, networkname);
        waitframe.setVisible(true);
        networkgui = new NetworkGUI(this, net);
        waitframe.dispose();
        System.gc();
        // The view is added only after the wait frame is gone, then the tree is validated so the
        // view is laid out in the center.
        this.getContentPane().add(networkgui, java.awt.BorderLayout.CENTER);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        synchronized (getTreeLock()) {
            validateTree();
        }
        
    }
}
