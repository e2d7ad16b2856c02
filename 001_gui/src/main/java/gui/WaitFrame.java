/*
 * Shows a small undecorated, always-on-top window near the middle of the screen reading "Loading
 * Network: <name> ...". GUI.loadnetwork creates it and shows it just before building a NetworkGUI,
 * then disposes it once that build returns, so it is on screen only for that build.
 */
package gui;

import helper.StaticConfig;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class WaitFrame extends javax.swing.JFrame {

    /**
     * The name label is filled in before pack, so the packed width fits the actual network name.
     */
    public WaitFrame(GUI agui, String netname) {
        initComponents();
        networkname.setText(netname);
        setTitle("Loading...");
        pack();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        networkname = new JLabel();
        jLabel2 = new JLabel();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setAlwaysOnTop(true);
        setBackground(new Color(183, 183, 183));
        setResizable(false);
        setUndecorated(true);
        jLabel1.setFont(StaticConfig.MAINFONT);
        jLabel1.setText("Loading Network:");
        networkname.setFont(StaticConfig.MAINFONT);
        // Placeholder text, overwritten by the constructor with the network name.
        networkname.setText("jLabel2");
        jLabel2.setFont(StaticConfig.MAINFONT);
        jLabel2.setText("...");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The stretchable leading gap pushes the labels to the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(networkname).addGap(88, 88, 88).addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(networkname).addComponent(jLabel2)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // The origin is computed for a 284x41 window. On a 1920x1080 screen it is ((1920-284)/2,
        // (1080-41)/2) = (818, 519). The constructor's later pack resizes the window to its
        // preferred size but keeps this origin.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 284) / 2, (screenSize.height - 41) / 2, 284, 41);
    }
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel networkname;
}
