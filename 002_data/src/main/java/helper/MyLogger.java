package helper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;

public class MyLogger {
    private static MyLogger instance;
    private RandomAccessFile logfile;
    private final static int loglevel = 0;

    public static MyLogger get_Instance() {
        return instance;
    }

    public MyLogger() {
        instance = this;
    }

    public boolean init() {
    File dir = new File("");
    String path = dir.getAbsolutePath();
    path += "/data/";

    try {
    logfile = new RandomAccessFile(path + StaticConfig.LOGFILENAME, "rw");
    logfile.seek(logfile.length());
    } catch (Exception e) {
            e.printStackTrace();
            return false;
    }
        return true;
} 

    /**
     * Log a meassage to the log output
     * @param text input to log
     * @param level The loglevel a message has. Messages with a level above MyLogger.loglevel are ignored
     */
    public void log(String text,int level) {
        if(MyLogger.loglevel<level) return;
        String time = new Date(System.currentTimeMillis()).toString();
        String out = time + " " + text+"\n";
        if (StaticConfig.DEBUG) {
            System.out.print(out);
        }
        try {
            logfile.write(out.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Cant write in logfile: " + out);
        }
    }
}
