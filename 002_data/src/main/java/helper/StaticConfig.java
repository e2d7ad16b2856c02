/*
 * Holds the server name, version, log file name and crypto protocol constants, plus two mutable
 * flags. DEBUG makes MyLogger also print each log line.
 */
package helper;

public class StaticConfig {

    //server Info
    public final static String NAME = "Virtual Wizard (VirWi) Server";
    public final static String VERSION = "1.02";

    //modus
    public static boolean DEBUG = false;
    public final static String LOGFILENAME = "vmc_ctrl.log";

    //crypt
    public final static String CRYPTPROTOKOL = "SSL";
    public static boolean CRYPT_DB = false;

}
