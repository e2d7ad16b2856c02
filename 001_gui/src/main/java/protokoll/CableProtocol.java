/*
 * Sends cable commands to the server as "CABLE <verb> <name>" through the shared OrderClient and
 * reports whether the reply starts with "OK".
 */
package protokoll;

import connect.OrderClient;

import data.CableComplex;

public class CableProtocol {

    public OrderClient m_Connection;

    @Override
    public void finalize() throws Throwable {

    }

    public boolean start(CableComplex cable){
        String execs = "CABLE START " + cable.name;
        
        // E.g. cable "c1" sends "CABLE START c1"; any reply that does not start with "OK" gives
        // false.
        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("OK")) return true;
        return false;

    }

    /**
     * Stop the cable
     */
    public boolean stop(CableComplex cable){
        
        String execs = "CABLE STOP " + cable.name;
        
        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("OK")) return true;
        return false;
    }

    public boolean status(CableComplex cable){
        String execs = "CABLE STATUS " + cable.name;
        
        String awnser = OrderClient.getInstance().query(execs);
        
        // True means the server answered OK for this cable; false covers every other reply.
        if(awnser.startsWith("OK")) return true;
        return false;
    }
}
