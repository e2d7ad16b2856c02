/*
 * Holds the program's single ConfigData in a static field and reads it from, or writes it to, a
 * file named "config" by Java serialization. load must run before getConfig returns anything but
 * null. MyLogger must already exist, because both methods log through it. A missing or unreadable
 * file is replaced by a fresh default config, which is saved at once.
 */
package helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ConfigHandler {
    
    private static ConfigData config;

    public static ConfigData getConfig() {
        return config;
    }

   
    
    public static boolean load() {
        // Defaults are set first, so a failed read still leaves a usable config.
        config = new ConfigData();
        
        FileInputStream fis = null;
        
        String abselutepath = ConfigHandler.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        
        
        try {
            abselutepath = URLDecoder.decode(abselutepath,"UTF-8");
            abselutepath = new File(abselutepath).getParentFile().getPath();
        } catch (UnsupportedEncodingException ex) {
        }
        
        
        
        try {
            
            // A relative name, resolved against the working directory and not against the jar
            // location.
            fis = new FileInputStream("config");
            ObjectInputStream in = new ObjectInputStream(fis);
            config = (ConfigData)in.readObject();
            
        } catch (IOException e) {
            MyLogger.get_Instance().log("Laoding Config-File... FAILED", 0);
            MyLogger.get_Instance().log("Create new Config---", 0);
            // Writes the defaults so the next start finds a file; the method still reports false.
            config = new ConfigData();
            save();
            return false;
            
        } catch (ClassNotFoundException e) {
            // The defaults from the start of load remain in use but are not saved.
            MyLogger.get_Instance().log("Laoding Config-File... FAILED", 0);
            return false;
        } finally {
            try {
                fis.close();
                
            } catch (Exception e) {
            }
        }
        MyLogger.get_Instance().log("Laoding Config-File... DONE", 0);

        return true;
    }

    /**
     * Overwrites "config" with the current object; returns false only on an I/O error.
     */
    public static boolean save() {
        OutputStream fos = null;
        try {

            fos = new FileOutputStream("config");
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(config);

        } catch (IOException e) {
            MyLogger.get_Instance().log("Creating Configfile FAILED", 0);

            return false;
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return true;
    }
}
