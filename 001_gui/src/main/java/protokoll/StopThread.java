/*
 * Stops a network's VMs in the background in two rounds: it sends STOP to each VM with the stop
 * delay after each one, waits the kill delay once, then sends KILL to every VM 50 ms apart. It
 * ends by marking the network not running, whatever the replies were.
 */
package protokoll;

import data.Network;
import data.VM;

import java.util.Vector;

public class StopThread  implements Runnable {

        Network net;
        NetworkProtocol master;

        StopThread(Network net, NetworkProtocol master) {
            this.master = master;
            this.net = net;
        }

        public void run() {
            // Clearing on_start makes a StartThread still running for this network stop at its
            // next loop check.
            net.on_start = false;

            Vector<VM> vmlist = net.get_VMList();

            //Stopping VMs
            for(int i =0; i < vmlist.size(); i++){
                master.vmprot.stop(vmlist.get(i));
                try {
                    Thread.sleep(net.vmstopdelay * 1000L);
                } catch (InterruptedException ex) {
                    //Just simple Halt
                }
            }

            //Now we wait for the kill..
            
            try {
                Thread.sleep(net.vm_killdelay * 1000L);
            } catch (InterruptedException ex) {
                //Just simple Halt
            }

            //Stopping (killning VMs)
            for(int i =0; i < vmlist.size(); i++){
                // Sent to every VM whether or not its STOP succeeded.
                master.vmprot.kill(vmlist.get(i));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    //Just simple Halt
                }
            }

            net.setRunning(false);
            // Left false at the end, so a later startNetwork is accepted.
            net.on_start = false;
        }
}
