/*
 * Holds the single ConfigData in a static field. load deserializes it from data/config under the
 * working directory. create checks that the needed command-line tools are present, makes the data
 * directory tree, asks for each setting on standard input, builds a ConfigData and serializes it
 * to that same file. getConfig returns null until load or create has set the field.
 */
package helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ConfigHandler {

    /*
     * die config daten
     */
    private static ConfigData config;

    /*
     * @brief getconfig
     */
    public static ConfigData getConfig() {
        return config;
    }

    /**
     * load the config file into ram
     */
    public static boolean load() {
        // fis starts as null so the finally block can always try to close it. If the file never
        // opened, that close throws and is swallowed.
        FileInputStream fis = null;
        try {
            File dir = new File("");
            String path = dir.getAbsolutePath();
            path+="/data/config";
            fis = new FileInputStream(path);
            ObjectInputStream in = new ObjectInputStream(fis);
            // A missing or unreadable file ends in the IOException branch and leaves config as it
            // was. A MyLogger must already have been constructed, because get_Instance returns the
            // instance its constructor stored.
            config = (ConfigData) in.readObject();
        } catch (IOException e) {
            MyLogger.get_Instance().log("Loading CONFIG FILE...FAILED", 0);
            return false;
        } catch (ClassNotFoundException e) {
            MyLogger.get_Instance().log("Loading CONFIG FILE...FAILED", 0);
            return false;
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        MyLogger.get_Instance().log("Loading CONFIG FILE...DONE", 0);
        return true;
    }

    /**
     * create a new COnfing file
     */
    public static boolean create() {
        //////////////////////////SysTEST
        System.out.println("Testing System:");
        // The flag decides what a failed probe does: true aborts the whole run, false only prints
        // FAILED. A probe fails only when runreturn returns a negative value, meaning the process
        // could not be started, so a nonzero exit code still counts as OK.
        testsys("grep --version", true);
        testsys("tail --version", true);
        testsys("kill", true);
        testsys("cat --version", true);
        testsys("ps --version", true);
        testsys("brctl --version", true);
        testsys("ifconfig --version", true);
        testsys("vde_plug -v", true);
        testsys("vde_switch -v", true);
        testsys("telnet --version", false);
        testsys("unixterm --version", false);
        testsys("nc --version", false);
        testsys("ssh --version", false);
        System.out.println("---");
        /////////////////////////Directories
        System.out.print("Creating directorys ...");
        // mkdir makes one level at a time, so parents come before children. Paths are relative to
        // the working directory, and failures are ignored.
        SysInterface.getInstance().mkdir("data");
        SysInterface.getInstance().mkdir("data/ca");
        SysInterface.getInstance().mkdir("data/db");
        SysInterface.getInstance().mkdir("data/image");
        SysInterface.getInstance().mkdir("data/log");
        SysInterface.getInstance().mkdir("data/pid");
        SysInterface.getInstance().mkdir("data/switch");
        SysInterface.getInstance().mkdir("data/switch/config");
        System.out.println("DONE");
        String KEYSTORE_PATH="";
        InputStreamReader eingabestrom = new InputStreamReader(System.in);
        BufferedReader eingabepuffer = new BufferedReader(eingabestrom);
        File dir = new File("");
        String path = dir.getAbsolutePath();
        // These suggestions are shown in brackets and are used when the user enters an empty line.
        String imagesug=path + "/data/image/";
        String keysug = path + "/data/ca/keystore";
        try {
            String temp = "";

            System.out.println("KVM executeable file:");
            System.out.println("[kvm]");
            // At end of input readLine returns null and length() throws. The catch below then
            // prints INCORRECT INPUT and exits.
            String kvm_order = eingabepuffer.readLine();
            if (kvm_order.length() == 0) {
                kvm_order = "kvm";
            }
            System.out.println("Port for the Order Server:");
            System.out.println("[7001]");
            temp = eingabepuffer.readLine();
            if (temp.length() == 0) {
                temp = "7001";
            }
            // A non-numeric entry makes parseInt throw NumberFormatException, which the same catch
            // handles.
            int orderport = Integer.parseInt(temp);
            System.out.println("Port for the Database Server:");
            System.out.println("[7002]");
            temp = eingabepuffer.readLine();
            if (temp.length() == 0) {
                temp = "7002";
            }
            int dbport = Integer.parseInt(temp);
            System.out.println("Path to Image Dir:");
            System.out.println("["+imagesug+"]");
            String imagefolder = eingabepuffer.readLine();
            if (imagefolder.length() == 0) {
                imagefolder = imagesug;
            }
            System.out.println("Path to SSLkey Keyring-file:");
            System.out.println("["+keysug+"]");
            KEYSTORE_PATH = eingabepuffer.readLine();
            if (KEYSTORE_PATH.length() == 0) {
                KEYSTORE_PATH = keysug;
            }
            System.out.println("Password for SSL Keyring:");
            // The keystore and admin passwords have no default, so an empty line is stored as an
            // empty string.
            String KEYSTORE_PASSWORD = eingabepuffer.readLine();
            System.out.println("Admin Password:");
            String pass = eingabepuffer.readLine();
            String user = "admin";
            config = new ConfigData(KEYSTORE_PATH, KEYSTORE_PASSWORD, dbport, orderport, user, pass, imagefolder, kvm_order);
        } catch (Exception ex) {
            System.out.println("INCORRECT INPUT!");
            System.out.println(ex.getMessage());
            // System.exit ends the JVM, so the return after it is never reached.
            System.exit(-1);
            return false;
        }
        System.out.print("Creating Config File...");
        OutputStream fos = null;
        try {
            // This is the same file that load reads, and it needs the data directory created
            // above.
            fos = new FileOutputStream(path + "/data/config");
            ObjectOutputStream out = new ObjectOutputStream(fos);
            // config was already assigned before writing, so getConfig returns it even if this
            // write fails.
            out.writeObject(config);

        } catch (IOException e) {
            System.out.println("FAILED");
            return false;
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        System.out.println("-------------------------");
        System.out.println("IF not done allready,");
        System.out.println(" EXECUTE to create a new CA:");
        System.out.println(" keytool -genkeypair -keystore " + KEYSTORE_PATH);
        System.out.println("Run start.sh to start the Server!");
        System.out.println("GL&HL");

        return true;
    }

    /**
     * Runs the probe command and prints OK or FAILED. On a negative result it exits the JVM when
     * exitonnotfound is set; otherwise it returns whether the process started.
     */
    private static boolean testsys(String t, boolean exitonnotfound) {
        System.out.print("Test: \"" + t + "\"  ...");
        int test = SysInterface.getInstance().runreturn(t);
        if (test < 0) {
            System.out.println("FAILED!");
            if (exitonnotfound) {
                System.out.println("Needed parts missing! Abort installation!");
                System.exit(-1);
            }
            return false;

        }
        System.out.println("OK!");
        return true;
    }
}
