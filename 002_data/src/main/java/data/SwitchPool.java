package data;

import java.util.Vector;

/*
 * pool of all switches
 */
public class SwitchPool {

    /**
     * a List of all Switches(no filter)
     */
    public Vector<Switch> switchlist = new Vector<Switch>();

    public SwitchPool() {
        switchlist = new Vector<Switch>();

    }

    /**
     * Add another Switch Reference to the pool
     *
     * @param aswitch Reference of switch you like to add to the pool
     * @return success
     */
    public boolean add(Switch aswitch) {
        if (aswitch == null) {
            return false;
        }// invalid switch->fail
        for (int i = 0; i < switchlist.size(); i++) { //searchloop by name
            Switch temp = switchlist.get(i);
            if (temp == aswitch) {
                return false;
            }// object schon drin -> fail
            if (temp.name.equals(aswitch.name)) {
                return false;
            }// namen gibts schon -> fail
        }//schleife endet
        switchlist.add(aswitch);
        return true;
    }

    /**
     * givea you a Reference to the Switch with the name =name sonst null
     *
     * @param name name of switch
     * @return Reference od null
     */
    public Switch get(String name) {
        for (int i = 0; i < switchlist.size(); i++) { //searchloop by name
            Switch temp = switchlist.get(i);
            if (temp.name.equals(name)) {
                return temp; // got
            }
        }
        return null;

    }

    /**
     * try to remove the switch with this name out ofpool
     *
     * @param name name of switch
     * @return success
     */
    public boolean remove(String name) {
        Switch sw = get(name);
        if (sw == null) {
            return false;
        }

        sw.network.remove(sw);// remove the switch from its network
        switchlist.remove(sw);// remove the switch from the pool

        return true;
    }

    /**
     * gives the list of switches
     *
     * @return
     */
    public Vector<Switch> list() {
        return switchlist;
    }
}
