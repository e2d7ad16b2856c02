/*
 * Draws one Network as a canvas of absolutely positioned element and cable components, and lets
 * the user edit it with mouse tools. A toolbar button or insert() sets the static TOOL value
 * through changeTool, and the canvas mouse handlers act on it: press, drag and release move
 * elements, while other releases insert VMs, switches, complexes and cables, delete or configure
 * elements, or open monitoring dialogs in online mode. Edits go to the Network model first, and
 * fullrefreshGUI then discards all canvas components and rebuilds them from the model through
 * load. The online toggle saves through DataManager, starts or stops the network through
 * NetworkProtocol, and switches between the editing view and a monitoring view refreshed by a
 * background RefreshThread.
 */
package gui.network;

import connect.DataManager;

import data.Cable;
import data.Complex;
import data.Interface;
import data.Network;
import data.NetworkElement;
import data.Switch;
import data.Tap;
import data.VM;
import data.VMPool;

import gui.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;

import protokoll.NetworkProtocol;

public class NetworkGUI extends JPanel {

//TOOLS
    private static int TOOL = 0;
    /**
     * TOOL_NORMAL and TOOL_MOVE share the value 0, so returning to the normal state is the same as
     * selecting the move tool. The current tool is held in the static TOOL above, so one value is
     * shared by every NetworkGUI instance.
     */
    private static final int TOOL_NORMAL = 0;
    private static final int TOOL_MOVE = 0;
    /**
     * Set between a press that grabbed an element and the following release; moveElement and
     * dropElement act only in this state.
     */
    private static final int TOOL_MOVEING = 1;
    private static final int TOOL_INSERT = 2;
    private static final int TOOL_CABLE = 3;
    /**
     * Second step of cable drawing, entered once the first end has an interface; the next release
     * picks the other end.
     */
    private static final int TOOL_CABLE2 = 4;
    private static final int TOOL_DELCABLE = 5;
    private static final int TOOL_SWITCH = 6;
    private static final int TOOL_DELETE = 7;
    private static final int TOOL_COMPLEX = 8;
    private static final int TOOL_CONFIG = 9;
    /**
     * Active while the network runs; releases open monitoring dialogs instead of editing anything.
     */
    private static final int TOOL_ONLINE = -1;

    /**
     * Offset of the grab point inside the dragged element, so the element keeps its place relative
     * to the pointer while dragged; set by dragElement.
     */
    private int dd_x_correction;
    private int dd_y_correction;
    /**
     * Component position when the drag began; dropElement restores it on a collision.
     */
    private int dd_x_old;
    private int dd_y_old;
    /**
     * True between onlinemode() and offlinemode(); the online button reads it to decide between
     * starting and stopping.
     */
    private boolean onlinemode = false;

    private Network network;
    private VMListGUI vmlistgui;
    /**
     * Element waiting to be placed under TOOL_INSERT, or being dragged under TOOL_MOVEING.
     */
    private ElementGUI aktiv_component;

    private NetworkProtocol protokoll;

    /**
     * Element components currently on the canvas, without cables; load rebuilds it and uses it to
     * find each cable's end components.
     */
    private Vector<ElementGUI> guielementlist = new Vector<ElementGUI>();

    private GUI parent;
    
    /**
     * Thread running the RefreshThread created by onlinemode; each entry into online mode creates
     * a new one.
     */
    Thread runthread;
    RefreshThread autorefresh;

    /**
     * Order matters: initComponents creates the canvas and labels, and both the VM list and the
     * network must exist before fullrefreshGUI, which reads both. The network's running state then
     * picks online or offline mode; in offline mode autorefresh is still null, so no refresh task
     * is stopped.
     */
    public NetworkGUI(GUI parent,Network net) {
        this.parent = parent;
        initComponents();
        protokoll = NetworkProtocol.instance;

        // The VM list on the left is built from the VM pool held by DataManager.
        VMPool vmpool = DataManager.getInstance().getData().get_VMPool();
        vmlistgui = new VMListGUI(this, vmpool);
        this.add(vmlistgui, BorderLayout.WEST);

        this.network = net;
        networkname_label.setText(this.network.getName());
        online_button.setSelected(false);
        fullrefreshGUI();
        if (net.isRunning()) {
            onlinemode();
        } else {
            offlinemode();
        }
        status_lable.setVisible(true);
     }


    /**
     * Rebuilds the VM list and lays the panel out again at once, holding the component tree lock
     * during layout.
     */
    public void refreshVMList() {
            vmlistgui.refresh_VM_List();
            synchronized (getTreeLock()) {
                validateTree();
            }
    }


    /** Builds the toolbars, the drawing panel and the status line. */
    private void initComponents() {

        popup_interface_gui = new java.awt.PopupMenu();
        toolbar = new javax.swing.JToolBar();
        spacer1 = new javax.swing.JLabel();
        networkname_label = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        online_button = new javax.swing.JToggleButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        refresh_button = new javax.swing.JButton();
        toolbar2 = new javax.swing.JToolBar();
        config_button = new javax.swing.JButton();
        move_button = new javax.swing.JButton();
        delete_button = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JToolBar.Separator();
        cable_button = new javax.swing.JButton();
        select_button = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        switch_button = new javax.swing.JButton();
        complex_button = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        scrollpane = new javax.swing.JScrollPane();
        paintpanle = new javax.swing.JPanel();
        status_lable = new javax.swing.JLabel();

        popup_interface_gui.setLabel("popupMenu1");

        setLayout(new java.awt.BorderLayout());

        toolbar.setRollover(true);
        toolbar.setAlignmentX(0.6F);
        toolbar.setAlignmentY(0.6F);

        spacer1.setText("   ");
        toolbar.add(spacer1);

        networkname_label.setFont(new java.awt.Font("DejaVu Sans Condensed", 1, 14));
        networkname_label.setText("NAME");
        toolbar.add(networkname_label);

        jLabel1.setText("  ");
        toolbar.add(jLabel1);

        online_button.setFont(helper.StaticConfig.MAINFONT);
        online_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/on.png"))); // NOI18N
        online_button.setToolTipText("offline");
        online_button.setFocusable(false);
        online_button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        online_button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        online_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                online_buttonActionPerformed(evt);
            }
        });
        toolbar.add(online_button);
        toolbar.add(jSeparator2);

        refresh_button.setFont(helper.StaticConfig.MAINFONT);
        refresh_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/re.png"))); // NOI18N
        refresh_button.setToolTipText("Refresh Status");
        refresh_button.setFocusable(false);
        refresh_button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        refresh_button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        refresh_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refresh_buttonActionPerformed(evt);
            }
        });
        toolbar.add(refresh_button);

        toolbar2.setRollover(true);

        config_button.setFont(helper.StaticConfig.MAINFONT);
        config_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/edit.png"))); // NOI18N
        config_button.setToolTipText("Config");
        config_button.setFocusable(false);
        config_button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        config_button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        config_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                config_buttonActionPerformed(evt);
            }
        });
        toolbar2.add(config_button);

        move_button.setFont(helper.StaticConfig.MAINFONT);
        move_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/move.png"))); // NOI18N
        move_button.setToolTipText("Move Object");
        move_button.setFocusable(false);
        move_button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        move_button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        move_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                move_buttonActionPerformed(evt);
            }
        });
        toolbar2.add(move_button);

        delete_button.setFont(helper.StaticConfig.MAINFONT);
        delete_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/del.png"))); // NOI18N
        delete_button.setToolTipText("Delete");
        delete_button.setFocusable(false);
        delete_button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        delete_button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        delete_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delete_buttonActionPerformed(evt);
            }
        });
        toolbar2.add(delete_button);
        toolbar2.add(jSeparator4);

        cable_button.setFont(helper.StaticConfig.MAINFONT);
        cable_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/cable.png"))); // NOI18N
        cable_button.setToolTipText("Cable");
        cable_button.setFocusable(false);
        cable_button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cable_button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cable_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cable_buttonActionPerformed(evt);
            }
        });
        toolbar2.add(cable_button);

        select_button.setFont(helper.StaticConfig.MAINFONT);
        select_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/dis.png"))); // NOI18N
        select_button.setToolTipText("Disconnect");
        select_button.setFocusable(false);
        select_button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        select_button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        select_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                select_buttonActionPerformed(evt);
            }
        });
        toolbar2.add(select_button);
        toolbar2.add(jSeparator3);

        switch_button.setFont(helper.StaticConfig.MAINFONT);
        switch_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/switch.png"))); // NOI18N
        switch_button.setToolTipText("Create Switch");
        switch_button.setFocusable(false);
        switch_button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        switch_button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        switch_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                switch_buttonActionPerformed(evt);
            }
        });
        toolbar2.add(switch_button);

        complex_button.setFont(helper.StaticConfig.MAINFONT);
        complex_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/complex.png"))); // NOI18N
        complex_button.setToolTipText("Complex Element");
        complex_button.setFocusable(false);
        complex_button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        complex_button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        complex_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                complex_buttonActionPerformed(evt);
            }
        });
        toolbar2.add(complex_button);
        toolbar2.add(jSeparator1);

        // The editing toolbar is nested inside the main toolbar, so onlinemode can hide all
        // editing buttons in one call.
        toolbar.add(toolbar2);

        add(toolbar, java.awt.BorderLayout.PAGE_START);

        scrollpane.setAutoscrolls(true);
        scrollpane.setMaximumSize(new java.awt.Dimension(4000, 4000));
        scrollpane.setMinimumSize(new java.awt.Dimension(100, 100));
        scrollpane.setPreferredSize(new java.awt.Dimension(400, 400));

        paintpanle.setBackground(new java.awt.Color(254, 254, 254));
        paintpanle.setAutoscrolls(true);
        paintpanle.setDoubleBuffered(false);
        paintpanle.setMaximumSize(new java.awt.Dimension(4000, 4000));
        paintpanle.setMinimumSize(new java.awt.Dimension(400, 400));
        // The 2000x2000 preferred size inside the scroll pane sets the drawing area; moveElement
        // clamps drags to the panel's actual size.
        paintpanle.setPreferredSize(new java.awt.Dimension(2000, 2000));
        // Canvas mouse events drive the tool state machine: a press may start a drag, a drag moves
        // and autoscrolls, and a release performs the current tool's action.
        paintpanle.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                paintpanleMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                paintpanleMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                paintpanleMouseReleased(evt);
            }
        });
        paintpanle.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                paintpanleMouseDragged(evt);
            }
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                paintpanleMouseMoved(evt);
            }
        });
        // With no layout manager, every child is placed only by setLocation from model
        // coordinates.
        paintpanle.setLayout(null);
        scrollpane.setViewportView(paintpanle);

        add(scrollpane, java.awt.BorderLayout.CENTER);

        status_lable.setBackground(new java.awt.Color(1, 1, 1));
        status_lable.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        status_lable.setAlignmentX(5.0F);
        add(status_lable, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Tools act on press and release only; clicks are ignored.
     */
    private void paintpanleMouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * Only the move tool reacts to a press: it grabs the element under the pointer and switches to
     * TOOL_MOVEING.
     */
    private void paintpanleMousePressed(java.awt.event.MouseEvent evt) {
        if (TOOL == TOOL_MOVE) {
            dragElement(evt.getX(), evt.getY());
        }
    }

    /**
     * Runs the action of the current tool. A single branch runs per release, so a tool change made
     * inside an action, such as insertCable_A moving to TOOL_CABLE2, takes effect from the next
     * release.
     */
    private void paintpanleMouseReleased(java.awt.event.MouseEvent evt) {
        int x = evt.getX();
        int y = evt.getY();
        if (TOOL == TOOL_DELCABLE) {
            deleteCable(x, y);
        } else if (TOOL == TOOL_INSERT) {
            insertVM(aktiv_component, x, y);
        } else if (TOOL == TOOL_SWITCH) {
            insertSwitch(x, y);
        } else if (TOOL == TOOL_DELETE) {
            deleteElement(x, y);
        } else if (TOOL == TOOL_ONLINE) {
            monitorElement(x, y);
        } else if (TOOL == TOOL_CABLE) {
            insertCable_A(x, y);
        } else if (TOOL == TOOL_CABLE2) {
            insertCable_B(x, y);
        } else if (TOOL == TOOL_COMPLEX) {
            insertComplex(x, y);
        } else if (TOOL == TOOL_CONFIG) {
            configElement(x, y);
        }

        // Checked after the chain because TOOL_MOVEING matches none of the branches above; the
        // drop ends a drag started by dragElement.
        if (TOOL == TOOL_MOVEING) {
            dropElement(evt.getX(), evt.getY());
        }
    }

    /**
     * Autoscroll runs on every drag, even when nothing is being moved.
     */
    private void paintpanleMouseDragged(java.awt.event.MouseEvent evt) {
        if ((TOOL == TOOL_MOVEING) && (aktiv_component != null)) {
            moveElement(evt.getX(), evt.getY());
        }
        autoscroll(evt.getX(), evt.getY());
    }

    /**
     * The move, cable and disconnect buttons are ignored while a VM waits to be placed, so that
     * placement must be finished with a release first; the other tool buttons switch regardless.
     */
    private void move_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        if (TOOL == TOOL_INSERT) {
        } else {
            changeTool(TOOL_MOVE);
        }
    }

    
    
    private void cable_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        if (TOOL == TOOL_INSERT) {
        } else {
            changeTool(TOOL_CABLE);
        }
    }

    private void select_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        if (TOOL == TOOL_INSERT) {
        } else {
            changeTool(TOOL_DELCABLE);
        }
    }

    private void switch_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        changeTool(TOOL_SWITCH);
    }

    private void delete_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        changeTool(TOOL_DELETE);
    }

    /**
     * Saves before starting, so the started network matches the stored one, and saves again after
     * the start; stopping saves once afterwards. The wait cursor covers the protocol calls and the
     * wait dialogs.
     */
    private void online_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        if (onlinemode == false) {
            save();
            startnetwork();
            save();
        } else {
            stopnetwork();
            save();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Queries the current status through the protocol first, then rebuilds the canvas from the
     * updated model.
     */
    private void refresh_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        refresh_status();
        fullrefreshGUI();
    }

    /**
     * While a cable is being drawn, the rubber-band cursor follows the pointer.
     */
    private void paintpanleMouseMoved(java.awt.event.MouseEvent evt) {
        if (mousec != null) {
            mousec.mousemove(evt.getX(), evt.getY());
        }
    }

    private void complex_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        changeTool(TOOL_COMPLEX);
    }

    private void config_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        changeTool(TOOL_CONFIG);
    }
    boolean oldstate = true;

    /**
     * The next release on the canvas places this element through insertVM, which reads its realvm.
     */
    public void insert(ElementGUI newelement) {
        changeTool(TOOL_INSERT);
        aktiv_component = newelement;
    }

    /**
     * Delegates to insert.
     */
    public void add_to_network(ElementGUI vMLabel) {
        insert(vMLabel);
    }

    public void setStatus(String text) {
        status_lable.setText(text);
    }

    /**
     * Stores the whole network through DataManager; called after deletions and around start and
     * stop.
     */
    private void save() {
        DataManager.getInstance().saveDB(this.network);
    }

//=== Helper methode ========================================================//
    private void configElement(int x, int y) {
        // Opens the editor for the element under the point and writes the dialog values straight
        // into the model object. This method does not save, and a miss does nothing.
        ElementGUI aele = getElementat(x, y);
        if (aele == null) {
            return;
        }

        // The dialog values are read as soon as setVisible returns, so the dialog has to block
        // until it is closed for these reads to see the user's input.
        if (aele.isswitch() == true) {
            Switch aswitch = aele.realswitch;
            SwitchDetailDialog adia = new SwitchDetailDialog(parent, true, aswitch);
            adia.setVisible(true);
            aswitch.configtext = adia.getconfigText();
            aswitch.hub = adia.getHubmode();
        }

        if (aele.isComplex() == true) {
            Complex acomplex = (Complex) aele.realelement;
            ComplexDetailDialog adia = new ComplexDetailDialog(parent, true, acomplex);
            adia.setVisible(true);
            acomplex.name = adia.getComplexName();
            acomplex.order = adia.getorder();
        }

        // VMs are edited through the main window's VM dialog.
        if (aele.isVm() == true) {
            parent.openvmdialog(aele.realvm);
        }
    }

    /**
     * Removes the model object under the point. Switches and complexes are also deleted through
     * DataManager, while VMs are only removed from this network. The network is then saved and the
     * canvas rebuilt from the model.
     */
    private void deleteElement(int x, int y) {
        ElementGUI aele = getElementat(x, y);
        if (aele == null) {
            return;
        }
        if (aele.isswitch() == true) {
            network.remove(aele.realswitch);
            DataManager.getInstance().delete(aele.realelement);
        } else if (aele.isVm() == true) {
            network.remove(aele.realvm);
        } else if (aele.isComplex() == true) {
            network.remove((Complex)aele.realelement);
            DataManager.getInstance().delete(aele.realelement);
        }
        paintpanle.remove(aele);
        aele = null;
        save();
        fullrefreshGUI();
    }

    /**
     * Snaps the position of every VM, switch, complex and tap to a multiple of scale, then
     * rebuilds the canvas; scale must not be zero.
     */
    private void raster(int scale) {
        for (int i = 0; i < network.get_VMList().size(); i++) {
            rasterhelper(network.get_VMList().get(i), scale);
        }

        for (int i = 0; i < network.get_SwitchList().size(); i++) {
            rasterhelper(network.get_SwitchList().get(i), scale);
        }
        for (int i = 0; i < network.get_ComplexList().size(); i++) {
            rasterhelper(network.get_ComplexList().get(i), scale);
        }
        for (int i = 0; i < network.get_Taplist().size(); i++) {
            rasterhelper(network.get_Taplist().get(i), scale);
        }
        fullrefreshGUI();
    }

    /**
     * Integer division truncates, so with scale 20 a position of 137 becomes 6*20 = 120, and a
     * negative position such as -15 becomes 0.
     */
    private void rasterhelper(NetworkElement ele, int scale) {
        int x = ele.pos_x;
        int y = ele.pos_y;
        x = x / scale;
        x = x * scale;
        y = y / scale;
        y = y * scale;
        ele.pos_x = x;
        ele.pos_y = y;
    }

    /**
     * Refused if the click area is occupied. The element is centred on the click and clamped at
     * the top and left: an 80x40 element clicked at (30,100) would start at (-10,80) and be
     * clamped to (0,80). The VM is added to the network and the VM list refreshed before the
     * component goes onto the canvas.
     */
    private void insertVM(ElementGUI vmelement, int x, int y) {
        if (checkCollision(x, y) == true) {
            return;
        }
        x = x - vmelement.getWidth() / 2;
        y = y - vmelement.getHeight() / 2;
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        vmelement.realelement.pos_x = x;
        vmelement.realelement.pos_y = y;

        VM vm = vmelement.realvm;
        network.addVM(vm);
        vmlistgui.refresh_VM_List();
        insertElement(vmelement);

    }

    /**
     * Refused if the click area is occupied; otherwise asks for ports, config text, hub mode and
     * name, has the network create the switch, and places it centred and clamped like insertVM.
     */
    private void insertSwitch(int x, int y) {

        if (checkCollision(x, y) == true) {
            return;
        }

        SwitchDetailDialog ns = new SwitchDetailDialog(parent, true, null);
        ns.setVisible(true);

        int ports = ns.getports();
        String configtext = ns.getconfigText();
        boolean hub = ns.getHubmode();
        String name =ns.getName();

        // The component is built before positioning because centring needs its width and height.
        ElementGUI aswitch = new ElementGUI(network.createSwitch(ports, configtext, hub,name));

        x = x - aswitch.getWidth() / 2;
        y = y - aswitch.getHeight() / 2;
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        aswitch.realelement.pos_x = x;
        aswitch.realelement.pos_y = y;
        insertElement(aswitch);
    }

    /**
     * Refused if the click area is occupied; when the dialog reports invalid input through
     * valid(), nothing is created.
     */
    private void insertComplex(int x, int y) {

        if (checkCollision(x, y) == true) {
            return;
        }

        ComplexDetailDialog ns = new ComplexDetailDialog(parent, true, null);
        ns.setVisible(true);
        if (ns.valid() == false) {
            return;
        }


        String order = ns.getorder();
        String name = ns.getComplexName();

        ElementGUI acomplex = new ElementGUI(network.createComplex(order, name));

        x = x - acomplex.getWidth() / 2;
        y = y - acomplex.getHeight() / 2;
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        acomplex.realelement.pos_x = x;
        acomplex.realelement.pos_y = y;
        insertElement(acomplex);
    }

    /**
     * Adds a component at its model position and records it in guielementlist; sort_paintpanel
     * then moves cables behind it. Placing an element ends TOOL_INSERT and returns to the move
     * tool. load also builds the canvas through this method.
     */
    private void insertElement(ElementGUI element) {
        if (element == null) {
            return;
        }
        int x = element.realelement.pos_x;
        int y = element.realelement.pos_y;

        paintpanle.add(element);
        guielementlist.add(element);
        element.setLocation(x, y);
        sort_paintpanel();
        if (TOOL == TOOL_INSERT) {
            changeTool(TOOL_MOVE);
        }
    }
    /**
     * State of the two-step cable tool: insertCable_A sets the first end and insertCable_B the
     * second; all four are cleared after a cable is registered.
     */
    ElementGUI cable_1_element;
    Interface cable_1_interface;
    ElementGUI cable_2_element;
    Interface cable_2_interface;
    /**
     * Rubber-band line from the first cable end to the pointer, shown while TOOL_CABLE2 is active.
     */
    MouseCursorCable mousec;

    /**
     * First cable step: with no element or no interface the tool stays TOOL_CABLE. TOOL is
     * assigned directly instead of through changeTool, which would reset the mouse cursor and
     * clear the status line.
     */
    private void insertCable_A(int x, int y) {
        cable_1_element = getElementat(x, y);
        if (cable_1_element == null) {
            return;
        }
        cable_1_interface = selectInterface(cable_1_element.realelement, x, y);
        if (cable_1_interface == null) {
            //no free interface
            return;
        }
        TOOL = TOOL_CABLE2;
        // The line starts 10 pixels inside the first element's top-left corner.
        mousec = new MouseCursorCable(cable_1_element.getX() + 10, cable_1_element.getY() + 10);
        paintpanle.add(mousec);
    }

    /**
     * Second cable step. On a miss, with no free interface, or when registerCable returns null for
     * a pairing it rejects, the first end and TOOL_CABLE2 are kept, so the user can release over
     * another target.
     */
    private void insertCable_B(int x, int y) {
        if (cable_1_interface == null || cable_1_element == null) {
            return;
        }
        cable_2_element = getElementat(x, y);
        if (cable_2_element == null) {
            return;
        }
        cable_2_interface = selectInterface(cable_2_element.realelement, x, y);
        if (cable_2_interface == null) {
            setStatus("No free Interface!");
            return;
        }

        Cable acable = network.registerCable(cable_1_interface, cable_2_interface);
        if (acable == null) {
            setStatus("Cabletype not allowed!");
            return;
        }
        CableGUI agui = new CableGUI(acable, cable_1_element, cable_2_element);
        paintpanle.add(agui);
        paintpanle.remove(mousec);
        // Back to TOOL_CABLE, so the next release starts a new cable.
        TOOL = TOOL_CABLE;

        cable_1_element = null;
        cable_1_interface = null;
        cable_2_element = null;
        cable_2_interface = null;
        mousec = null;
        sort_paintpanel();
        fullrefreshGUI();
    }

    /**
     * Taps and complexes take their first free interface without asking; other elements open a
     * socket chooser. A null result stops either cable step. The coordinates are not used.
     */
    private Interface selectInterface(NetworkElement e, int x, int y) {
        if (e instanceof Tap) {
            return e.getFreeInterface();
        }
        if (e instanceof Complex) {
            return e.getFreeInterface();
        }
        SocketSelectDialog gui1 = new SocketSelectDialog(parent, e);
        gui1.showit();
        return gui1.getSelected();
    }

    /**
     * Lets the user unplug cables of the element under the point, then rebuilds the canvas
     * components from the model; unlike fullrefreshGUI, this neither lays out nor repaints.
     */
    private void deleteCable(int x, int y) {
            ElementGUI vm = getElementat(x, y);
            if (vm != null) {
                UnplugDialog adialog = new UnplugDialog(null, vm,network);
                adialog.setVisible(true);
                load(network);
            }
    }

    /**
     * Online-mode action: VMs and switches open their live dialogs, while other element kinds and
     * misses do nothing.
     */
    private void monitorElement(int x, int y) {
        ElementGUI element = getElementat(x, y);
        if (element != null && element.isVm()) {
            VM vm = element.realvm;
            VMOnlineDialog adialog = new VMOnlineDialog(parent, vm);
            adialog.setVisible(true);
        }
        if (element != null && element.isswitch()) {
            Switch aswitch = element.realswitch;
            SwitchOnlineDialog swoD = new SwitchOnlineDialog(parent, aswitch);
            swoD.setVisible(true);
        }
    }

    /**
     * Applies the grab offset, then clamps the element inside the panel. Right and bottom are
     * clamped before left and top, so an element larger than the panel ends at 0. With a 2000-wide
     * panel and an 80-wide element, newx 1950 gives maxx 2030, so newx becomes 1920. The model
     * position is written on every drag step.
     */
    private void moveElement(int x, int y) {
        int newx = x - dd_x_correction;
        int newy = y - dd_y_correction;

        int w = aktiv_component.getWidth();
        int h = aktiv_component.getHeight();

        int maxx = newx + w;
        int maxy = newy + h;

        //Rechterrand
        if (maxx > paintpanle.getWidth()) {
            newx = paintpanle.getWidth() - w;
        }
        //Unterer Rand
        if (maxy > paintpanle.getHeight()) {
            newy = paintpanle.getHeight() - h;
        }

        //linker Rand
        if (newx < 0) {
            newx = 0;
        }
        //Oberer Rand
        if (newy < 0) {
            newy = 0;
        }


        aktiv_component.setLocation(newx, newy);
        aktiv_component.realelement.pos_x = newx;
        aktiv_component.realelement.pos_y = newy;
        // An IllegalStateException from validateTree is ignored, so the repaint below still runs.
        try{
            validateTree();
        }catch(IllegalStateException e){
        }
        paintpanle.repaint();
        for (int i =0;i < paintpanle.getComponentCount(); i++){
            paintpanle.getComponent(i).repaint();
        }

    }

    /**
     * Grabs the element under the pointer and records its start position and the grab offset. An
     * element at (100,100) pressed at (130,120) gets the offset (30,20), so a drag to (300,300)
     * places it at (270,280). A press on empty space or on a cable leaves the tool unchanged.
     */
    private void dragElement(int x, int y) {
        if (TOOL == TOOL_MOVE){
            Component c = paintpanle.getComponentAt(x,y);
            if (c != null && c instanceof ElementGUI){
                aktiv_component = (ElementGUI)c;
                dd_x_old = aktiv_component.getX();
                dd_y_old = aktiv_component.getY();
                dd_x_correction = x - dd_x_old;
                dd_y_correction = y - dd_y_old;
                changeTool(TOOL_MOVEING);
            }
        }

    }
    int oldx = 0;
    int oldy = 0;

    ElementGUI firstcable;
    private javax.swing.JButton cable_button;
    private javax.swing.JButton complex_button;
    private javax.swing.JButton config_button;
    private javax.swing.JButton delete_button;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JToolBar.Separator jSeparator4;
    private javax.swing.JButton move_button;
    private javax.swing.JLabel networkname_label;
    private javax.swing.JToggleButton online_button;
    private javax.swing.JPanel paintpanle;
    private java.awt.PopupMenu popup_interface_gui;
    private javax.swing.JButton refresh_button;
    private javax.swing.JScrollPane scrollpane;
    private javax.swing.JButton select_button;
    private javax.swing.JLabel spacer1;
    private javax.swing.JLabel status_lable;
    private javax.swing.JButton switch_button;
    private javax.swing.JToolBar toolbar;
    private javax.swing.JToolBar toolbar2;

    /**
     * Tests the drop rectangle for other elements. The dragged element is hidden and parked at
     * (-1000,-1000) first, so the pixel scan does not hit the element itself. On a collision the
     * old position is restored in both the component and the model.
     */
    private void dropElement(int x, int y) {
        x = x - dd_x_correction;
        y = y - dd_y_correction;

        int endx = x + aktiv_component.getWidth();
        int endy = y + aktiv_component.getHeight();

        // width and height hold the end coordinates, as check_collision expects
        Rectangle rect = new Rectangle((x), (y), (endx), (endy));
        aktiv_component.setVisible(false);
        aktiv_component.setLocation(-1000, -1000);
        if (check_collision(rect) == true) {
            setStatus("Collision. Please select a other position");
            aktiv_component.setLocation(dd_x_old, dd_y_old);
            aktiv_component.realelement.pos_x = dd_x_old;
            aktiv_component.realelement.pos_y = dd_y_old;
            aktiv_component.setVisible(true);
            changeTool(TOOL_MOVE);
            fullrefreshGUI();
        } else {
            // Without a collision, the model keeps the position last written by moveElement, and
            // fullrefreshGUI rebuilds all components from it.
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            aktiv_component.setLocation(x, y);
            aktiv_component.setVisible(true);
            changeTool(TOOL_MOVE);
            aktiv_component = null;
            fullrefreshGUI();
        }
    }

    /**
     * Checks a VM-sized area centred on the click by asking the panel for the component at every
     * pixel; the rectangle's width and height hold end coordinates. With an 80x40 size and a click
     * at (200,150), x runs over 160..239 and y over 130..169. Only ElementGUI hits count, so
     * cables and the panel itself never collide. The VM size is also used for switches and
     * complexes.
     */
    private boolean checkCollision(int x, int y) {
        int w = helper.StaticConfig.GUI_VM_WIDTH;
        int h = helper.StaticConfig.GUI_VM_HEIGHT;
        x = x - w / 2;
        y = y - h / 2;
        Rectangle rect = new Rectangle(x, y, x + w, y + h);
        for (int i = (int) rect.getX(); i < rect.getWidth(); i++) {
            for (int j = (int) rect.getY(); j < rect.getHeight(); j++) {
                if (paintpanle.getComponentAt(i, j) instanceof ElementGUI) {
                    setStatus("Collision. Please select a other position");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same pixel scan as checkCollision, over a rectangle whose width and height are end
     * coordinates; the first element hit sets the status line and returns true.
     */
    private boolean check_collision(Rectangle rect) {
        for (int i = (int) rect.getX(); i < rect.getWidth(); i++) {
            for (int j = (int) rect.getY(); j < rect.getHeight(); j++) {
                if (paintpanle.getComponentAt(i, j) instanceof ElementGUI) {
                    setStatus("Collision. Please select a other position");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Measures how far the pointer is beyond the visible part of the canvas and scrolls by that
     * amount. With the view covering x 0..400 and a drag at x 430, scroll_right is 30 and the
     * horizontal bar moves 30 further. The horizontal and vertical directions are handled
     * independently.
     */
    private void autoscroll(int x, int y) {
        int scroll_right = (int) (x - (paintpanle.getVisibleRect().getX() + paintpanle.getVisibleRect().getWidth()));
        int scroll_left = (int) (paintpanle.getVisibleRect().getX() - x);

        int scroll_down = (int) (y - (paintpanle.getVisibleRect().getY() + paintpanle.getVisibleRect().getHeight()));
        int scroll_top = (int) (paintpanle.getVisibleRect().getY() - y);

        if (scroll_right > 0) {
            scroll_right = scrollpane.getHorizontalScrollBar().getValue() + scroll_right;
            scrollpane.getHorizontalScrollBar().setValue(scroll_right);
        } else if (scroll_left > 0) {
            scroll_left = scrollpane.getHorizontalScrollBar().getValue() - scroll_left;
            scrollpane.getHorizontalScrollBar().setValue(scroll_left);
        }
        if (scroll_down > 0) {
            scroll_down = scrollpane.getVerticalScrollBar().getValue() + scroll_down;
            scrollpane.getVerticalScrollBar().setValue(scroll_down);
        } else if (scroll_top > 0) {
            scroll_top = scrollpane.getVerticalScrollBar().getValue() - scroll_top;
            scrollpane.getVerticalScrollBar().setValue(scroll_top);
        }
    }

    /**
     * Hit test for the tools: returns the element at the point, or null for empty canvas, cables
     * and points outside the panel.
     */
    private ElementGUI getElementat(int x, int y) {
        Component c = paintpanle.getComponentAt(x, y);
        if (c != null && c instanceof ElementGUI) {
            return (ElementGUI) c;
        }
        return null;
    }

    /**
     * Lays out and repaints without reloading from the model.
     */
    private void halfrefreshGUI() {
        try{
            validateTree();
        }catch(IllegalStateException e){
        }
        paintpanle.repaint();
        for (int i =0;i < paintpanle.getComponentCount(); i++){
            paintpanle.getComponent(i).repaint();
        }

    }

    /**
     * Asks the protocol for the network's status and then reads it from the model: on_start puts a
     * warning in the status line, otherwise the line is cleared. The parent window shows the wait
     * cursor meanwhile.
     */
    public void refresh_status() {
        this.parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        protokoll.statusNetwork(this.network);
        if (this.network.on_start == true) {
            status_lable.setText("WARNING THIS NETWORK IS STARTING AT MOMENT");
        } else {
            status_lable.setText("");
        }
        this.parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Discards all canvas components, rebuilds them from the model, then lays out and repaints. It
     * is synchronized on this panel, so two callers cannot run a rebuild at the same time.
     * Component references kept elsewhere, such as aktiv_component, point to removed components
     * afterwards.
     */
    public synchronized void fullrefreshGUI() {
        load(this.network);
        
        try{
            validateTree();
        }catch(IllegalStateException e){
        }
        vmlistgui.refresh_VM_List();
        paintpanle.repaint();
        for (int i =0;i < paintpanle.getComponentCount(); i++){
            paintpanle.getComponent(i).repaint();
        }
    }

    /**
     * Creates one ElementGUI per VM, switch, tap and complex through insertElement, then one
     * CableGUI per cable. Cables are added last, so they stay behind the elements in component
     * order.
     */
    private void load(Network net) {
        guielementlist = new Vector<ElementGUI>();
        paintpanle.removeAll();

        Vector<VM> vmlist = net.get_VMList();
        Vector<Switch> switchlist = net.get_SwitchList();
        Vector<Cable> cablelist = net.getCableList();
        Vector<Tap> taplist = net.get_Taplist();
        Vector<Complex> complexlist = net.get_ComplexList();

        for (int i = 0; i < vmlist.size(); i++) {
            ElementGUI agui = new ElementGUI(vmlist.get(i));
            insertElement(agui);
        }

        for (int i = 0; i < switchlist.size(); i++) {
            ElementGUI agui = new ElementGUI(switchlist.get(i));
            insertElement(agui);
        }
        for (int i = 0; i < taplist.size(); i++) {
            ElementGUI agui = new ElementGUI(taplist.get(i));
            insertElement(agui);
        }
        for (int i = 0; i < complexlist.size(); i++) {
            ElementGUI agui = new ElementGUI(complexlist.get(i));
            insertElement(agui);
        }


        ElementGUI parent1 = null;
        ElementGUI parent2 = null;


        NetworkElement netele1 = null;
        NetworkElement netele2 = null;

        for (int i = 0; i < cablelist.size(); i++) {

            Cable acable = cablelist.get(i);
            parent1 = null;
            parent2 = null;
            netele1 = acable.e1.parentelement;
            netele2 = acable.e2.parentelement;

            // Cable ends are matched to components by identity with the model element; a cable is
            // drawn only if both of its ends are found.
            for (int kk = 0; kk < guielementlist.size(); kk++) {
                if (guielementlist.get(kk).realelement == netele1) {
                    parent1 = guielementlist.get(kk);
                } else if (guielementlist.get(kk).realelement == netele2) {
                    parent2 = guielementlist.get(kk);
                }
            }
            if (parent1 != null && parent2 != null) {
                CableGUI agui = new CableGUI(acable, parent1, parent2);
                paintpanle.add(agui);
            }
        }

    }

    // moves all cables to the end of the component list
    private void sort_paintpanel() {
        // Swing paints children with the lowest index on top and getComponentAt returns the first
        // child that contains the point. Keeping cables at the end therefore draws elements over
        // cables and lets hit tests find an element where a cable overlaps it.
        Component[] components = paintpanle.getComponents();
        Component component = null;
        for (int i = 0; i < components.length; i++) {
            component = components[i];
            if (component instanceof CableGUI) {
                paintpanle.remove(component);
                paintpanle.add(component);
            }
        }
    }

    /**
     * Central tool switch: removes any rubber-band line, so an interrupted cable leaves nothing
     * behind, clears the status line and sets the cursor for the tool. Tool 0 gets the move cursor
     * because TOOL_NORMAL equals TOOL_MOVE; TOOL_MOVEING and TOOL_CABLE2 fall back to the default
     * cursor.
     */
    private void changeTool(int nr) {
        if (mousec != null) {
            paintpanle.remove(mousec);
        }

        TOOL = nr;
        Cursor acursor = new Cursor(Cursor.DEFAULT_CURSOR);
        if (nr == TOOL_MOVE) {
            acursor = new Cursor(Cursor.MOVE_CURSOR);
        }else if (nr == TOOL_INSERT) {
            acursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
        }else if (nr == TOOL_CABLE) {
            acursor = new Cursor(Cursor.E_RESIZE_CURSOR);
        }else if (nr == TOOL_SWITCH) {
            acursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
        }else if (nr == TOOL_DELCABLE) {
            acursor = new Cursor(Cursor.DEFAULT_CURSOR);
        }else if (nr == TOOL_DELETE) {
            acursor = new Cursor(Cursor.S_RESIZE_CURSOR);
        }else if (nr == TOOL_ONLINE) {
            acursor = new Cursor(Cursor.DEFAULT_CURSOR);
        }else if (nr == TOOL_COMPLEX) {
            acursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
        }else if (nr == TOOL_CONFIG) {
            acursor = new Cursor(Cursor.DEFAULT_CURSOR);
        }


        setStatus("");
        paintpanle.setCursor(acursor);

    }

    /**
     * The protocol's return value is passed to WaitGUI as sec along with the message; online mode
     * begins once the wait dialog returns.
     */
    private void startnetwork() {

        int sec = protokoll.startNetwork(this.network);

        WaitGUI waitgui = new WaitGUI(parent, true, sec,"Starting Network...");
        waitgui.setVisible(true);
        onlinemode();
    }

    /**
     * Same sequence as startnetwork, ending in offline mode.
     */
    private void stopnetwork() {
        int sec = protokoll.stopNetwork(this.network);
        WaitGUI waitgui = new WaitGUI(parent, true, sec,"Stopping Network...");
        waitgui.setVisible(true);

        offlinemode();
    }

    /**
     * Switches to monitoring: TOOL_ONLINE makes releases open live dialogs, and the editing
     * toolbar and the VM list are hidden. Each call starts a new RefreshThread.
     */
    private void onlinemode() {
        changeTool(TOOL_ONLINE);
        toolbar2.setVisible(false);
        onlinemode = true;
        online_button.setToolTipText("ONLINE");
        online_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/off.png")));
        vmlistgui.setVisible(false);
        refresh_status();
        autorefresh = new RefreshThread(this);
        runthread = new Thread(autorefresh);
        runthread.start();
    }

    /**
     * Restores editing with the move tool, shows the editing toolbar and the VM list again,
     * refreshes the status and asks any refresh task to stop.
     */
    private void offlinemode() {
        changeTool(TOOL_NORMAL);
        onlinemode = false;
        toolbar2.setVisible(true);
        online_button.setToolTipText("OFFLINE");
        online_button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/on.png")));
        vmlistgui.setVisible(true);
        refresh_status();
        if (autorefresh != null) autorefresh.die();
    }
}
