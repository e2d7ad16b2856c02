/*
 * Serializable settings object that is written to and read back from the config file. The field
 * initializers are defaults, but the constructor overrides them. It builds the pid, log, database
 * and switch-socket paths from the working directory plus /data. The image folder, ports,
 * credentials, keystore and command come from its arguments, and only cryptfolder keeps its
 * default.
 */
package helper;

import java.io.File;
import java.io.Serializable;

/**
 * Data to Save in config file
 */
public class ConfigData implements Serializable {

    private String KEYSTORE_PASSWORD = "aaaaaa";
    private String KEYSTORE_PATH = "keystore";
    private int dbport = 7002;
    private int orderport = 7001;
    private String user = "Admin";
    private String pass = "a";
    private String db_file = "db4o";
    public String logfolder = "/log/";
    public String imagefolder = "/image/";
    public String pidfolder = "/pid/";
    public String cryptfolder = "/ca/";
    public String switchsockfolder = "/switch/";
    public String kvm_order = "kvm";

    public String get_KEYSTORE_PASSWORD() {
        return KEYSTORE_PASSWORD;
    }

    public String get_KEYSTORE_PATH() {
        return KEYSTORE_PATH;
    }

    public int get_dbport() {
        return dbport;
    }

    public String get_user() {
        return user;
    }

    public String get_pass() {
        return pass;
    }

    public String get_db_file() {
        return db_file;
    }

    public int get_orderport() {
        return orderport;
    }

    public String get_kvmorder() {
        return kvm_order;
    }

    public ConfigData(String keypath, String keypass, int dbport, int orderport, String user, String pass, String imagepath, String kvm_order) {
        this.KEYSTORE_PASSWORD = keypass;
        this.KEYSTORE_PATH = keypath;
        this.dbport = dbport;
        this.orderport = orderport;
        this.user = user;
        this.pass = pass;
        // new File("").getAbsolutePath() gives the current working directory, e.g. /opt/app yields
        // pidfolder /opt/app/data/pid/.
        File dir = new File("");
        String path = dir.getAbsolutePath();
        path+="/data";
        pidfolder=path+"/pid/";
        logfolder=path+"/log/";
        db_file = path+"/db/"+"db4o";
        switchsockfolder = path+"/switch/";
        // The image folder is used as given and is not placed under /data.
        imagefolder = imagepath;
        this.kvm_order = kvm_order;
    }
}
