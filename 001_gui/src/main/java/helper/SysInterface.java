package helper;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

/**
 * Behaltet alle interfaces zum System
 */
public class SysInterface {       
    
    private static SysInterface instance;
    
    public SysInterface() {
        super();
        instance=this;
    }

    /**
     * The constructor stores itself in instance, so each explicit new SysInterface() replaces the
     * shared one.
     */
    public static SysInterface getInstance() {
        if(instance == null) new SysInterface();
        return instance;
    }
    
    //Ohne ReturnLuamnen...
    public void exe_nowait(String command){
        // Runtime.exec(String) splits the command on whitespace without a shell, so quotes are not
        // honoured. It returns without waiting or reading output.
        try {
            Runtime rt = Runtime.getRuntime();
            rt.exec(command);
        } catch (Exception ex) {
            MyLogger.get_Instance().log("ERROR IN SYSINTERFACE: Cant execute: " + command, 0);
        }
        
    }
    
    /**
     * führt ein system execute aus
     * und gibt dann den Returncode zurück;
     * falls ein Fehler auftritt wird
     * -1 zurückgegeben
     * @param command
     * @return Returncode der Execute
     */
    public int execute(String command){
        int result=0;

        try {
            // ProcessBuilder with a single string treats the whole string as the program name.
            // Arguments inside command are not split out, unlike exe_nowait.
            Process proc = new ProcessBuilder(command).start();
            // Blocks the calling thread until the process exits.
            result = proc.waitFor();
            return result;
        } catch (IOException | InterruptedException ex) {    
            MyLogger.get_Instance().log("ERROR IN SYSINTERFACE: Cant execute: " + command, 0);
           return -1;
        }
        
        
    }   
    
    /**
     * Gibt eine Filelist als String array zurück
     * @param path
     * @return Liste von Files
     */
    public String[] getFilelist(String path){
    
        String[] list = new String[0];
        
        try {
            
            File afile = new File(path);
            // File.list returns null when path is not a directory or cannot be read, so callers
            // can get null rather than the empty array.
            list = afile.list();
           
            return list;
        } catch (Exception ex) {
            return list;
        }
        
        
    } 
    
    
    /**
     * Führt einen (vorzugsweise) Readbefehl durch
     * der ausgabe auf die Konsole macht
     * und liest ihn wieder in einen String aus
     * der Konsole
     * @param command    
     * @param param
     * @return War alles ok wird der bash rückgabe inhalt
     * geliefert ansoonst ERROR
     */
    public String console(String command, String param ){
        
        int ok = 0;
        
        try {
            
            Process p =  new ProcessBuilder(command,param).start();
            
            // Only stdout is collected, while the process runs, and stderr is ignored. Empty
            // output gives "" rather than ERROR.
            Scanner scanner = new Scanner ( p.getInputStream() );

            String rueck = "";
            
            while ( scanner.hasNext() )
            {
              //process the next line of input    
                rueck += scanner.nextLine() + "\n";
            }
            scanner.close();
            ok = p.waitFor();
            
            return rueck;
            
        } catch (Exception e) {
            // Any failure, including a missing program, yields the literal "ERROR", which callers
            // cannot tell apart from output that reads ERROR.
            return "ERROR";
        }
        
                    
    }
    
    /**
     * Opens an xterm that runs ssh to host and, on that host, telnet to localhost:monitorPort.
     * true only means xterm started; ssh's result is never seen.
     */
    public boolean openMonitorTunnel(String sshusername, String host, int sshport, String sshidentfile, int monitorPort, String vmname){

        Runtime rt = Runtime.getRuntime();

        try {

            // arguments passed directly, no shell involved
            String[] cmd = {
                "xterm",
                "-T", vmname + " MONITOR ",
                "-n", vmname + " MONITOR ",
                "-e", "ssh", sshusername + "@" + host, "-p", "" + sshport, "-i", sshidentfile,
                "telnet", "localhost", "" + monitorPort};
            rt.exec(cmd);

        } catch (IOException e) {
            // false only when xterm itself cannot be launched.
            return false;
        }

        return true;
    
    }
 
    
    /**
     * ruft xterm startet eine vde term connection auf den Swichtärver (über SSH)
     * @param sshusername
     * @param host
     * @param sshport
     * @param sshidentfile
     * @param socketfile
     * @param switchname
     * @return 
     */
    public boolean openSwitchTunnel(String sshusername, String host, int sshport, String sshidentfile, String socketfile, String switchname){

        // Same pattern as openMonitorTunnel, running vdeterm on socketfile at the remote end. The
        // result reflects only the xterm launch.
        Runtime rt = Runtime.getRuntime();

        try {

            // arguments passed directly, no shell involved
            String[] cmd = {
                    "xterm",
                    "-T", switchname + " Controller ",
                    "-n", switchname + " Controller ",
                    "-e", "ssh", sshusername + "@" + host, "-p", "" + sshport, "-i", sshidentfile,
                    "vdeterm", socketfile};
                rt.exec(cmd);


        } catch (IOException e) {
            return false;
        }

        return true;
    
    }  
   
}
