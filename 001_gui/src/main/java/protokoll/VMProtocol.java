/*
 * Sends VM commands as "VM <verb> <name>" through the shared OrderClient. start, stop and kill
 * report whether the reply starts with "OK", and status also stores that result on the VM. monitor
 * and getLogFile return the raw reply, or "ERROR" for a null VM.
 */
package protokoll;

import connect.OrderClient;

import data.VM;

public class VMProtocol {

    public OrderClient m_Connection;

    @Override
    public void finalize() throws Throwable {

    }

    public boolean start(VM vm) {
        
         String execs = "VM START " + vm.name;

        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("OK")) return true;
        return false;

    }

    public boolean stop(VM vm) {
        String execs = "VM STOP " + vm.name;

        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("OK")) return true;
        return false;
        
    }

    public boolean kill(VM vm) {
        String execs = "VM KILL " + vm.name;

        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("OK")) return true;
        return false;
    }

    public boolean status(VM vm) {
        
            String execs = "VM STATUS " + vm.name;
        
            String awnser = OrderClient.getInstance().query(execs);
        
            boolean run = awnser.startsWith("OK");
            // The VM's running flag is updated here, so callers need not set it; statusNetwork
            // sets it again with the same value.
            vm.setRunning(run);
        return run;
    }

    public String monitor(VM vm, String order) {
        
        if(vm == null) return "ERROR";
        
        // E.g. VM "web" with order "info" sends "VM MONITOR web info"; the order is appended
        // unchanged.
        String execs = "VM MONITOR " + vm.name + " " + order;
        
        return OrderClient.getInstance().query(execs);
        
    }

    public String getLogFile(VM vm){
        
        if(vm == null) return "ERROR";
        
        String execs = "VM LOG " + vm.name;
        
        return OrderClient.getInstance().query(execs);
    }
    
}
