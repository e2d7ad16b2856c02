/*
 * Calls refresh_status on the NetworkGUI every 10 seconds until die() is called or the sleep is
 * interrupted; the volatile flag lets a die() call from another thread end the loop.
 */
package gui.network;

public class RefreshThread implements Runnable{

    NetworkGUI netgui;
    volatile boolean running = true;
    private final int REFRESHTIME = 10000;

    RefreshThread(NetworkGUI netgui) {
        this.netgui = netgui;
        running = true;
    }

    public void run() {
        while (running) {
            netgui.refresh_status();
            try {
                Thread.sleep(REFRESHTIME);
            } catch (InterruptedException ex) {
                running = false;
                break;
            }
        }
    }

    public void die(){
        running = false;
    }

}
