/*
 * Starts the client: it reads flags, sets the system look and feel, creates the logger, loads the
 * saved config, creates the NetworkProtocol and the CA stores, then shows the connect dialog.
 * Later, init_Server_Connection and init_DB_Connection set the static connection and datamanager.
 * start_Programm opens the main window with that datamanager, so it must come after a successful
 * database setup. exit saves the database through DataManager's instance before ending the
 * process.
 */
package main;

import connect.CAHandler;
import connect.DataManager;
import connect.OrderClient;

import gui.ConnectFrame;
import gui.GUI;

import helper.ConfigHandler;
import helper.MyLogger;
import helper.StaticConfig;

import javax.swing.UIManager;

import protokoll.NetworkProtocol;

public class Main {

    
    private static DataManager datamanager;
    private static OrderClient connection;
    private static GUI mastergui;
    private static ConnectFrame congui;
    private static NetworkProtocol protokoll;

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        // Each argument is examined, so "-debug -nocrypt" enables both.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-debug")) {
                StaticConfig.DEBUG = true;
            }
            if (args[i].equals("-nocrypt")) {
                StaticConfig.CRYPT_DB = false;
            }
        }

        //(Hopefully) make native dialogue for conenctframe
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
           e.printStackTrace();
        }

        // The logger must exist before ConfigHandler.load, which logs through it.
        MyLogger alogger = new MyLogger();
        boolean ok = alogger.init();
        if (!ok) {
            System.out.println("Cant Create/Write Logfile!");
        }
        alogger.log("KVM_CTR Start", 0);

        ConfigHandler.load();
       

        // Constructing it registers NetworkProtocol.instance and its sub-protocols.
        protokoll = new NetworkProtocol();

        //PREPARE CERTIFICATE STORES FOR OWN CERTS
        
        CAHandler caHandler = new CAHandler();
        ok = caHandler.init();
        
        if(!ok){
            // Without certificate stores the program ends here, with exit code 0.
            MyLogger.get_Instance().log("FATAL ERROR:  CA FAIL SHUTDOWN!",0);
            System.exit(0);
        }
        //Prepear GUIs
        congui = new ConnectFrame();

        congui.setVisible(true);

         

    }

    public static void start_Programm(String servername) {
        mastergui = new GUI(datamanager, servername);
        mastergui.setVisible(true);
    }

    public static void exit() {
        DataManager.getInstance().savefullDB();
        
        MyLogger.get_Instance().log("SAVE FULL DB ... DONE", 0);   
        
        MyLogger.get_Instance().log("KVM_CTR CLEAN EXIT", 0);    
        
        System.exit(0);
    }

    public static String init_Server_Connection(String Server_host, int Server_port, String username, char[] password) {
        connection = new OrderClient();
        String connectionok = connection.connect(Server_host, Server_port, username, password);
        // On an "ERROR..." reply the field is cleared; the reply string is returned either way so
        // the caller can show it.
        if (connectionok.startsWith("ERROR")) {
            connection = null;
            return connectionok;
        }
        return connectionok;
    }

    public static boolean init_DB_Connection(String DB_host, int DB_port, String username, char[] password) {
        datamanager = new DataManager();
        boolean dbok = datamanager.initDBConnection(DB_host, DB_port, username, password); 
        // A failed connection returns before any load is tried.
        if (!dbok) return false;
        boolean loadok = datamanager.loadDB();
        if(!loadok){
            MyLogger.get_Instance().log("CANT LOAD DB Creating new one!",0);
            // An unreadable database is replaced by a new one, and the method still returns true.
            datamanager.createDB();
            
        }
        
        return true;
    }
}
