package gui.network;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JLabel;

/**
 * Draws a line from a fixed start point to the current mouse position in the
 * NetworkGUI.
 */
public class MouseCursorCable extends JLabel {

    // position of  start of the cable
    private int startx = 0, starty = 0;
    // position of end of the cable
    private int endx = 0, endy = 0;

    /**
     *
     * @param startx
     * @param starty
     */
    public MouseCursorCable(int startx, int starty) {
        // The start point stays fixed for this label's lifetime; only the end follows the mouse.
        this.startx = startx;
        this.starty = starty;

        // set specific options ofr cable
        this.setBackground(Color.BLACK);
        this.setText("");
        this.setDoubleBuffered(false);
        this.setSize(40, 40);
        this.setFocusCycleRoot(false);
        this.setFocusable(false);
        // The bounds cover a 4000x4000 area from 0,0, so the line stays visible wherever the
        // pointer moves.
        this.setBounds(0, 0, 4000, 4000);
    }

    int mouse_y = 0, mouse_x = 0;

    /**
     * Stores the pointer position and schedules a repaint. The line itself is drawn in
     * paintComponent.
     */
    public void mousemove(int x, int y) {
        mouse_x = x;
        mouse_y = y;
        repaint();
    }

    final float dotint = 40;
    final int dotsize = 10;

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);


        Graphics2D g2 = (Graphics2D) g;

        Stroke stroke = new BasicStroke(2.0f);
        g2.setStroke(stroke);

        endx = mouse_x;
        endy = mouse_y;

        int vectorx = endx - startx;
        int vectory = endy - starty;

        int vectorl = (int) Math.sqrt(vectorx * vectorx + vectory * vectory);
        if (vectorl == 0) {
            vectorl = 1;
        }

        g2.setColor(Color.BLACK);
        g2.drawLine(startx, starty, endx, endy);
    }
}
