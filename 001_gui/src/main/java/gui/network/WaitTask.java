package gui.network;

import java.util.TimerTask;

/** Task for the WAITGUI to show the progress
 */
public class WaitTask extends TimerTask {

    int runner = 0;
    int sec = 0;
    WaitGUI thegui;
    
    WaitTask(WaitGUI thegui, int sec) {
        this.thegui = thegui;
        this.sec = sec;
    }
    
    /**
     * Each timer tick advances the WaitGUI by one second.
     */
    public void run(){
        this.thegui.nextSek();
        this.runner++;
    }
}
