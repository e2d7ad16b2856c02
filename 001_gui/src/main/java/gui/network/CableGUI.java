package gui.network;

import data.Cable;
import data.NetworkElement;

import helper.ConfigHandler;
import helper.StaticConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JLabel;

/**
 *
 *
 * This class is the interface between the netwok cable and his graphic
 * represantation in the NetworkGUI. The class is a JLabel so it can be put
 * easyly into the NetworkGUI. By overwriting the paintComponent function it can
 * draw lines between ElementGUIs.
 *
 * One cable connects two networkelements and shows the interfacenr for both
 * of the elements.
 *
 */
public class CableGUI extends JLabel{

    private Color orange = new Color(0xcf, 0x36, 0);

    // position of  start of the cable
    private int startx = 0, starty = 0;
    
    // position of end of the cable
    private int endx = 0, endy = 0;
    
    // the cable this gui element represents
    private Cable realcable;
    
    // the realnetworkelements this cable connects in the gui
    private ElementGUI startvm,  endvm;
    
    // font for the interfacename
    private Font font1 = new Font("Courier", Font.BOLD, 10);
    
    private int startnr = 0,  endnr = 0;
    
    private String s1 = "";
    
    private String e1 = "";

    /**
     *
     * @param cable
     * @param start
     * @param end
     */
    public CableGUI(Cable cable, ElementGUI start, ElementGUI end) {

        // the interfacenr labels are decided once when the cable is created
        font1 = StaticConfig.INTERFACE_NAME_FONT;
        realcable = cable;
        startvm = start;
        endvm = end;

        NetworkElement startelement = start.realelement;
        NetworkElement endelement = end.realelement;

        // The cable's two ends are stored without regard to the GUI elements, so whichever end
        // belongs to the start element supplies startnr. In the other case e2 sits on the start
        // element and e1 on the end element.
        if (cable.e1.parentelement == start.realelement) {
            startnr = startelement.getInterfacenr(cable.e1);
            endnr = endelement.getInterfacenr(cable.e2);
        } else {
            startnr = startelement.getInterfacenr(cable.e2);
            endnr = endelement.getInterfacenr(cable.e1);
        }

        s1 = "";
        e1 = "";

        // Switch ports are numbered from 1, so index 0 shows as P1. Other elements' interfaces are
        // numbered from 0, so index 0 shows as I0.
        if (startvm.isswitch()) {
            s1 = "P" + (startnr + 1);
        } else {
            s1 = "I" + (startnr);
        }
        // Taps get no label at all. The empty string makes paintComponent skip drawing that end.
        if (startvm.istap()) {
            s1 = "";
        }

        if (endvm.isswitch()) {
            e1 = "P" + (endnr + 1);
        } else {
            e1 = "I" + (endnr);
        }
        if (endvm.istap()) {
            e1 = "";
        }


        // set specific options ofr cable
        this.setBackground(Color.BLACK);
        this.setText("");
        this.setDoubleBuffered(false);
        this.setSize(40, 40);
        this.setFocusCycleRoot(false);
        this.setFocusable(false);
        // The bounds cover a 4000x4000 area so the line can reach any element position. This
        // replaces the size set a few lines above.
        this.setBounds(0, 0, 4000, 4000);
    }

    public void delete() {
    }

    public ElementGUI get1VM() {
        return startvm;
    }

    public ElementGUI get2VM() {
        return endvm;
    }

    final float dotint = 40;
    final int dotsize = 10;

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);


        Graphics2D g2 = (Graphics2D) g;

        Stroke stroke = new BasicStroke(2.0f);
        g2.setStroke(stroke);
        int dotsh = 5;

        int  width = startvm.getWidth();
        int height = startvm.getHeight();
        int x1 = startvm.getX();
        int y1 = startvm.getY();
        int x2 = endvm.getX();
        int y2 = endvm.getY();
        
        // Endpoints are taken from the elements' current positions on every paint, so a moved
        // element drags its cable along.
        startx = x1 + width / 2;
        starty = y1 + height / 2;
        endx = x2 + endvm.getWidth() / 2;
        endy = y2 + endvm.getHeight() / 2;

        int vectorx = endx - startx;
        int vectory = endy - starty;

        int vectorl = (int) Math.sqrt(vectorx * vectorx + vectory * vectory);
        // Keeps the division below defined when both element centres coincide.
        if (vectorl == 0) {
            vectorl = 1;
        }
        // This is the fraction of the cable length that equals dotint pixels. A 200 px cable gives
        // 0.2, which puts each label 40 px in from its end. Cables shorter than 40 px give a value
        // above 1, and each label then lands past the opposite end.
        float skala = dotint / vectorl;

        g2.setColor(Color.BLACK);
        g2.drawLine(startx, starty, endx, endy);

        // label positions a fixed distance along the cable from each end
        int dot1x = startx + (int) ((endx - startx) * skala) - dotsize / 2;
        int dot1y = starty + (int) ((endy - starty) * skala) - dotsize / 2;
        int dot2x = endx + (int) ((startx - endx) * skala) - dotsize / 2;
        int dot2y = endy + (int) ((starty - endy) * skala) - dotsize / 2;

        dot1y += 8;
        dot2y += 8;
        dot1x -= 8;
        dot2x -= 8;

        g2.setFont(font1);
        g2.setColor(Color.WHITE);
        // Interface labels are drawn only when the configuration enables them.
        if (ConfigHandler.getConfig().DRAWINTERFACE) {
            g2.setColor(StaticConfig.INTERFACE_NAME_COLOR);
            if (s1.length() != 0) {
                g2.drawString(s1, dot1x, dot1y);
            }
            if (e1.length() != 0) {
                g2.drawString(e1, dot2x, dot2y);
            }
        }
    }
}
