/*
 * Appends timestamped lines to "vmctrc.log" in the working directory and, when StaticConfig.DEBUG
 * is set, echoes them to the console. The constructor registers the single instance and init opens
 * the file, so both must run before get_Instance().log is used.
 */
package helper;

import java.io.RandomAccessFile;
import java.util.Date;

public class MyLogger {
    private static MyLogger instance;
    private RandomAccessFile logfile;
    
    private static final String logname = "vmctrc.log";
    
    private static final int loglevel = 0;
    
    public static MyLogger get_Instance() {
        return instance;
    }
    
    public MyLogger() {

        super();
        instance = this;
        
    }
    
    public boolean init(){
        try {
            logfile = new RandomAccessFile(logname, "rw");
            // Seeking to the end makes later writes append rather than overwrite the old log.
            logfile.seek(logfile.length());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
    }
    
    public void log(String text, int level){
        // Only levels up to 0 pass; log(text, 1) is dropped.
        if(loglevel < level) return;
        
        String time = new Date(System.currentTimeMillis()).toString();
        String out = time + " " + text + "\n";
        
        if(StaticConfig.DEBUG) System.out.print(out);
        
        try {
            // Without a successful init the write fails, and the line is printed to the console
            // instead.
            logfile.write(out.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Cant write in logfile: " + out);
        } 
    
    }
    
    
}
