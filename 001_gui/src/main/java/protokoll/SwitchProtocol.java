/*
 * Sends switch commands as "SWITCH <verb> <name>" through the shared OrderClient; the boolean
 * methods report whether the reply starts with "OK".
 */
package protokoll;

import connect.OrderClient;

import data.Switch;

public class SwitchProtocol {

    public OrderClient m_Connection;

    @Override
    public void finalize() throws Throwable {

    }

    public boolean start(Switch aswitch) {

        String execs = "SWITCH START " + aswitch.name;

        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("OK")) return true;
        return false;
    }

    public boolean stop(Switch aswitch) {
        String execs = "SWITCH STOP " + aswitch.name;

        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("OK")) return true;
        return false;
    }

    public boolean status(Switch aswitch)  {
        String execs = "SWITCH STATUS " + aswitch.name;

        String awnser = OrderClient.getInstance().query(execs);
        // Every reply that does not start with "OK" reads as not running.
        if(awnser.startsWith("OK")) return true;
        return false;
    }

    public String getLogFile(Switch aswitch){
        // A null switch yields "ERROR", the prefix that other callers test to detect failure.
        if(aswitch == null) return "ERROR";

        String execs = "SWITCH LOG " + aswitch.name;

        // The log text is returned as received, including any error reply.
        return OrderClient.getInstance().query(execs);
    }
}
