/*
 * Program-wide constants and switches: icon paths, element sizes, name and version strings, the
 * crypto protocol name, and the fonts and colors used to draw names. DEBUG and CRYPT_DB are
 * mutable and are set from the command line in Main.
 */
package helper;

import java.awt.Color;
import java.awt.Font;

public class StaticConfig {
    public static final String ICONPATH = "/icon/";
    public static final int GUI_VM_WIDTH = 50;
    public static final int GUI_VM_HEIGHT = 50;
    
    public static final int BRIDGE_NRSOCKETS = 32;

    public static final int GUI_LUPE = 2;
    
    public static final String VERSION = "1.02";
    public static final String NAME = "VirWi C.";
    
    public static final String UP_ICON = "/icons/up.png";
    public static final String DOWN_ICON = "/icons/down.png";
    
    public static final String CRYPT_PROTOKOL = "SSL";
    /**
     * Starts false; Main's -nocrypt option also sets it to false.
     */
    public static boolean CRYPT_DB = false;
    
    /** Das Standard-Icon für 16er Fenster */
    public static String ICONIMAGE = "/icons/icon16.png";

    //Debug für Konsolen-Ausgabe
    public static boolean DEBUG = false;
    
    //SKINS
    
    //Interface Family
    public static Color INTERFACE_NAME_COLOR = Color.blue;
    /**
     * Font for interface names, used together with INTERFACE_NAME_COLOR above.
     */
    public static Font INTERFACE_NAME_FONT = new Font("Courier",Font.BOLD,10);
    
    //Element Family
    public static Color ELEMENT_NAME_COLOR = Color.black;
    /**
     * Font for element names, used together with ELEMENT_NAME_COLOR above.
     */
    public static Font ELEMENT_NAME_FONT = new Font("Courier",Font.PLAIN,10);
    
    //DEFAULT
    public static Font MAINFONT = new Font("DejaVu Sans",Font.PLAIN,12);
      
    public static final String MAIL = "contact@mail.example";

}
