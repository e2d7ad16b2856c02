/*
 * Keeps the user's settings as one serializable object: a viewer command template and a list of
 * connection profiles, one of which is selected as current. get_command fills the template from
 * the current profile's host and a given port.
 */
package helper;

import java.io.Serializable;
import java.util.Vector;

public class ConfigData implements Serializable {
    //Programm virsoängen
    public String vncPath = "vinagre";
    public String vncParameter = "%h::%p";
    
    public boolean DRAWINTERFACE = true;
    public boolean DRAW_NETWORKELEMENT_BORDER = true;
    
    //DB Connections Data
    private Vector connectElements = new Vector();
    /**
     * A default profile that is not in connectElements; selectCurrent replaces it.
     */
    private ConfigElement currentElement =  new ConfigElement();

    public ConfigData() {
        
    }

    /**
     * Every "%h" and "%p" is replaced; e.g. "vinagre" with "%h::%p", host "localhost" and port
     * 5900 gives "vinagre localhost::5900".
     */
    public String get_command(int port){
        String command = vncPath;
        String param = " " + vncParameter;
        param = param.replace("%h", currentElement.host);
        param = param.replace("%p", port + "");
        command += param;
        return command;
    }
    
    public ConfigElement getData(){
        return currentElement;
    }

    public void setFullData(Vector vec){
        connectElements = vec;
    }
    
    public Vector getFullData(){
        return connectElements;
    }
    
    public void setConfig(String vncpath, String vncparam){
        vncPath = vncpath;
        vncParameter = vncparam;
    }

    public void selectCurrent(int i) {
        // Throws if i is outside the list, and the cast expects only ConfigElement entries in it.
        currentElement = (ConfigElement) connectElements.get(i);
    }

    
}
