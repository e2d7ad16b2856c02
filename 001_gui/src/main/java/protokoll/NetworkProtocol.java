/*
 * Groups the per-element protocols and runs whole networks. startNetwork and the VM half of
 * stopNetwork run on background threads that share the Network's on_start flag. statusNetwork
 * queries every switch and VM in turn and stores each one's running state. Start and stop return
 * an estimated duration in seconds, computed from the network's delays before the work is done.
 */
package protokoll;

import data.Network;
import data.Switch;
import data.VM;

import java.util.Vector;

/**
 * This is the more complex pologol for all networks
 */
public class NetworkProtocol {

    public ControllProtocol ctrprot;
    public ImageProtocol imgprot;
    public SwitchProtocol switchprot;
    public VMProtocol vmprot;
    public CableProtocol cableprot;

    /**
     * Set by the constructor, so it refers to the most recently created protocol.
     */
    public static NetworkProtocol instance;


    public NetworkProtocol() {
        instance = this;
        ctrprot = new ControllProtocol();
        imgprot = new ImageProtocol();
        switchprot = new SwitchProtocol();
        vmprot = new VMProtocol();
        cableprot = new CableProtocol();




    }

    /**
     * Holds the most recent start or stop thread; each call replaces it.
     */
    Thread laststarter = null;
    /**
     *
     * start the network
     *
     * @param net
     * @return calculated time of execution
     */
    public int startNetwork(Network net){
        if(net == null) return 0;
        // A start already in progress is not run twice; the caller gets 0 as the estimate.
        if(net.on_start) return 0;

        int totaltime = 0;

        int switchcount =   net.get_SwitchList().size();
        int vmcount = net.get_VMList().size();
        
        // In seconds, since StartThread sleeps delay*1000 ms; e.g. 2 switches with delay 3 and 4
        // VMs with delay 5 give 6 + 20 = 26. Cable starts are not counted.
        totaltime = (switchcount * net.switchdelay) + (vmcount * net.vmdelay);
                
        StartThread astarter = new StartThread(net,this);
        
        laststarter = new Thread(astarter);
        laststarter.start();
        return totaltime;
        
        


    }



    public int stopNetwork(Network net)  {
        // A null network gives -1 here, unlike the 0 returned by startNetwork.
        if(net == null) return -1;
        // Clearing on_start halts a start in progress and lets a later startNetwork be accepted.
        net.on_start = false;
        boolean ok = true;
        
        Vector<Switch> switchlist = net.get_SwitchList();

        // Switches are stopped here in the caller's thread, 10 ms apart, before the VM stop thread
        // starts; the result for each switch is not kept.
        for (int i = 0; i < switchlist.size(); i++) {
            waitlittle();
            ok = switchprot.stop(switchlist.get(i));
        }
        
        int totaltime = 0;

        int vmcount = net.get_VMList().size();
        // E.g. 4 VMs with stop delay 2 and kill delay 10 give 8 + 10 = 18 seconds; the 50 ms
        // pauses between kills are not counted.
        totaltime = (vmcount * net.vmstopdelay) + net.vm_killdelay;
                
        StopThread astoper = new StopThread(net,this);
        
        laststarter = new Thread(astoper);
        laststarter.start();
        
        return totaltime;

    }



    /**
     * Synchronized so that two refreshes do not interleave their queries; each element's running
     * flag is set from its own STATUS reply.
     */
    public synchronized void statusNetwork(Network net)  {
        if (net == null) return;
        boolean ok = true;
        
        Vector<Switch> switchlist = net.get_SwitchList();
        for (int i = 0; i < switchlist.size(); i++) {
            waitlittle();
            ok = switchprot.status(switchlist.get(i));
            switchlist.get(i).setRunning(ok);
        }



        Vector<VM> vmlist = net.get_VMList();
        for (int i = 0; i < vmlist.size(); i++) {
            waitlittle();
            ok = vmprot.status(vmlist.get(i));
            vmlist.get(i).setRunning(ok);
        }

    }
    
    /**
     * A 10 ms pause between server queries; an interrupt just ends the pause early.
     */
    public void waitlittle(){
        try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                //Just simple Halt
            }
    }
}
