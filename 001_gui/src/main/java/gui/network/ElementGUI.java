/*
 * Builds the fixed-size Swing panel that stands for one network element in the network view. The
 * constructor finds the folder holding the running code, then picks a setup method by the
 * element's runtime type; each setup method sets a type flag, loads an icon from that folder, sets
 * a socket count and calls create() to size the panel, add the name label and keep the icon image.
 * Painting draws that image and, except for taps, an up or down marker chosen from the element's
 * running state on each repaint. CableGUI reads isswitch() and istap() to choose its interface
 * labels.
 */
package gui.network;

import data.Complex;
import data.NetworkElement;
import data.Switch;
import data.Tap;
import data.VM;

import helper.ConfigHandler;
import helper.MyLogger;
import helper.StaticConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ElementGUI extends JPanel {

    private int width = StaticConfig.GUI_VM_WIDTH;
    private int height = StaticConfig.GUI_VM_HEIGHT;
    private int lupe = StaticConfig.GUI_LUPE;
    private String name;
    private int nrsockets;
    private boolean isswitch = false;
    private boolean istap = false;
    private ImageIcon icon = null;
    private boolean iscomplex = false;
    private Image upicon, downicon, labelimage;
    private boolean innetwork = false;
    private boolean isvm = false;
    public VM realvm;
    public Switch realswitch;
    public Tap realtap;
    public NetworkElement realelement;
    String abselutepath = "";
    Image drawicon;

    ElementGUI(final NetworkElement element) {
        // directory containing the running jar/classes, used to find the icon folder
        abselutepath = ElementGUI.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        // The code-source path can hold URL escapes such as %20 for a space, so it is decoded
        // before its parent folder is taken; if decoding throws, the raw location path is kept
        // unchanged.
        try {
            abselutepath = URLDecoder.decode(abselutepath, "UTF-8");
            abselutepath = new File(abselutepath).getParentFile().getPath();
        } catch (UnsupportedEncodingException ex) {
        }
        realelement = element;
        name = element.getName();
        // The first matching type wins; an element of any other type is only logged, so no setup
        // method or create() runs and the panel gets no size, label or icon.
        if (VM.class.isInstance(element)) {
            element((VM) element);
        } else if (Switch.class.isInstance(element)) {
            element((Switch) element);
        } else if (Tap.class.isInstance(element)) {
            element((Tap) element);
        } else if (Complex.class.isInstance(element)) {
            element((Complex) element);
        } else {
            MyLogger.get_Instance().log("ERROR: Unkown Element in Networkelemtn consturctor", 0);
        }
        try {
            // These markers come from the classpath, not the icon folder; if reading fails they
            // stay null and paintComponent just skips the marker.
            upicon = ImageIO.read(getClass().getResource(StaticConfig.UP_ICON));
            downicon = ImageIO.read(getClass().getResource(StaticConfig.DOWN_ICON));
        } catch (IOException ex) {
        }
    }

    private void element(Complex complex) {
        iscomplex = true;
        try {
            String path = abselutepath + StaticConfig.ICONPATH + "complex.png";
            icon = new ImageIcon(path);

        } catch (Exception e) {
        }
        nrsockets = 1;

        create();

    }

    private void element(VM vm) {
        isvm = true;
        this.realvm = vm;

        try {
            // The icon file name is taken from the VM itself, and the socket count follows the
            // size of its interface list.
            String path = abselutepath + StaticConfig.ICONPATH + vm.icon;
            icon = new ImageIcon(path);

        } catch (Exception e) {
        }
        nrsockets = vm.interfacelist.size();
        create();
    }

    private void element(Switch aswitch) {
        realswitch = aswitch;
        isswitch = true;
        // Only the text after the last '-' is shown, so "lab-sw-3" becomes "3"; with no '-' the
        // index is -1 and the whole name is kept.
        int startpos = aswitch.name.lastIndexOf("-");
        name = aswitch.name.substring(startpos + 1);
        try {
            String path = abselutepath + StaticConfig.ICONPATH + "switch.png";
            icon = new ImageIcon(path);
        } catch (Exception e) {
        }

        nrsockets = aswitch.get_Interfacelist().size();
        create();

    }

    private void element(Tap atap) {
        this.realtap = atap;
        istap = true;
        try {

            String path = abselutepath + StaticConfig.ICONPATH + "tap.png";
            icon = new ImageIcon(path);
        } catch (Exception e) {
        }
        //sehr viele interfaces
        nrsockets = 10000;

        create();

    }

    /**
     * Size is pinned as preferred, minimum and maximum, and the null layout means the name label
     * is placed only by its explicit bounds in the bottom 10 pixels.
     */
    private void create() {
        this.setSize(width, height);
        this.setPreferredSize(new Dimension(width, height));
        this.setMinimumSize(new Dimension(width, height));
        this.setMaximumSize(new Dimension(width, height));
        this.setBackground(new Color(255, 255, 255));
        this.setLayout(null);

        JLabel textlable = new JLabel();
        textlable.setFont(StaticConfig.ELEMENT_NAME_FONT);
        textlable.setForeground(StaticConfig.ELEMENT_NAME_COLOR);
        textlable.setText("" + name);

        textlable.setBounds(0, height - 10, width, 10);

        add(textlable);

        // Every setup method assigns icon before calling this, which this line relies on.
        labelimage = icon.getImage();
    }

    public boolean isswitch() {
        return isswitch;
    }

    public boolean istap() {
        return istap;
    }

    public int getNrsockets() {
        return nrsockets;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public String getRealName() {
        return name;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;

        Stroke stroke = new BasicStroke(2.0f);
        g2.setStroke(stroke);
        // Taps never set drawicon, so for them it stays null and only the element image is drawn.
        if (!istap) {
            if (realelement.is_running()) {
                drawicon = upicon;
            } else {
                drawicon = downicon;
            }
        }
        if (labelimage != null) {
            g2.drawImage(labelimage, 0, 0, this);
        }
        if (drawicon != null) {
            g2.drawImage(drawicon, 0, 0, this);
        }

        if (ConfigHandler.getConfig().DRAW_NETWORKELEMENT_BORDER) {
            g2.setColor(Color.BLACK);
            g2.drawRect(0, 0, height, width);
        }

    }

    boolean isVm() {
        return isvm;
    }

    boolean isComplex() {
        return iscomplex;
    }
}
