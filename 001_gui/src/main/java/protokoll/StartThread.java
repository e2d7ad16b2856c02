package protokoll;

import data.Network;
import data.Switch;
import data.VM;

import java.util.Vector;

public class StartThread implements Runnable{
    
    Network net;
    NetworkProtocol master;

    StartThread(Network net, NetworkProtocol master) {
        this.master = master;
        this.net = net;
    }
    
    /**
     * Start order is switches, then cables, then VMs. Reordering would start cables or VMs before
     * the switches they attach to.
     */
    public void run() {


        //UPDATE NETWORK STATUS
        if(net.on_start) return;
        // Stays true for the whole run, so startNetwork rejects further starts until the end;
        // stopNetwork clears it, and nothing more is started then.
        net.on_start = true;

        Vector<Switch> switchlist = net.get_SwitchList();
        Vector<VM> vmlist = net.get_VMList();

        boolean ok = true;

        //Starte Switches
        for (int i = 0; i < switchlist.size() && net.on_start; i++) {
            // A failed start is ignored and the next switch is still started.
            ok = master.switchprot.start(switchlist.get(i));

            try {
                // Delays are in seconds and apply after every switch, including the last.
                Thread.sleep(net.switchdelay * 1000L);
            } catch (InterruptedException ex) {
                //Just simple Halt
            }
        }

        //In next Network Start wait for Switch Socket exist

        for (int i = 0; i < net.complex_cable_list.size() && net.on_start; i++) {
            // Cables are started back to back with no delay.
            ok = master.cableprot.start(net.complex_cable_list.get(i));
        }

        //All Switches Online? Now Starting the VMs
        for (int i = 0; i < vmlist.size() && net.on_start; i++) {
            ok = master.vmprot.start(vmlist.get(i));

            try {
                Thread.sleep(net.vmdelay * 1000L);
            } catch (InterruptedException ex) {
                //Just simple Halt
            }

        }

        // Marked running even if some starts failed, unless the network was stopped meanwhile.
        if (!net.on_start) return;
        net.setRunning(true);
        net.on_start = false;
        
    }
}
