/*
 * Sends server-wide control and info queries ("CTR ...") through the shared OrderClient. shutdown
 * tests for an "OK" prefix. The list and info methods return null when the reply starts with
 * "ERROR", while switchpath and getImagePath pass the reply on as received.
 */
package protokoll;

import connect.OrderClient;

public class ControllProtocol {

    //PLATZ FLR EINIGE KONTROLL IMPLEMENTIERUNGEN

   

    public ControllProtocol() {

    }

    
    public boolean shutdown(){
        String execs = "CTR OFF";
        
        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("OK")) return true;
        return false;
    }
    
    public String[] refreshTapList(){
        String execs = "CTR TAP LIST";
        
        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("ERROR")) return null;
        
        // Entries are separated by ";", so "tap0;tap1" gives two elements.
        return awnser.split(";");
        
        
    }
    
    /**
     * Retrieve BRCTL data
     * @return BRCTL String
     */
    public String brctl(){
        String execs = "CTR INFO BRIDGE";
        
        String awnser = OrderClient.getInstance().query(execs);
        // Failure is signalled by null, not by the error text, so callers must check for it.
        if(awnser.startsWith("ERROR")) return null;
        return awnser;
    }
    
    public String logfile(){
        String execs = "CTR INFO LOG";
        
        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("ERROR")) return null;
        return awnser;
    }
    
    public String serverinfo(){
        String execs = "CTR INFO SERVER";
        
        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("ERROR")) return null;
        return awnser;
    }
    
    /**
     * @return switch path as reported by the server
     */
    public String switchpath(){
        String execs = "CTR INFO SWITCHPATH";
        
        // An error reply comes back as its text, so callers test for the "ERROR" prefix
        // themselves.
        return OrderClient.getInstance().query(execs);
        
        
    }
    
    public String getImagePath(){
        String execs = "CTR INFO IMAGEPATH";
        
        return OrderClient.getInstance().query(execs);
    }
        
}
