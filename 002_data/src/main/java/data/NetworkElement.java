package data;

import java.util.Vector;

public abstract class NetworkElement {

    /**
     * Name
     */
    public String name;
    /**
     * x-position in graph
     */
    public int pos_x;
    /**
     * y-position in graph
     */
    public int pos_y;
    /**
     * size in graph
     */
    public int size;
    /**
     * Iconpath
     */
    public String icon;
    /**
     * pointer to parent network
     */
    public Network network;
    /**
     * List of Interfaces
     */
    public Vector<Interface> interfacelist = new Vector<Interface>();
    /**
     * true = started/online
     */
    public boolean running;

    /**
     * a safty method to make sure nobody is having a refrence (if the objekt is
     * deleted)
     */
    public abstract void removed();

    public int getInterfacenr(Interface inte) {
        for (int i = 0; i < interfacelist.size(); i++) {
            if (interfacelist.get(i) == inte) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Set startet or not
     *
     * @param run true = started,false = stopt
     */
    public void setRunning(boolean run) {
        running = run;
    }

    /**
     * get name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    public boolean is_running() {
        return running;
    }

    public String toString() {
        return name;
    }

    public Vector<Interface> get_Interfacelist() {
        return interfacelist;

    }

    public Interface getInterface(int nr) {
        if (nr >= interfacelist.size()) {
            return null;
        }
        return interfacelist.get(nr);

    }

    public Interface getFreeInterface() {
        for (int i = 0; i < interfacelist.size(); i++) {
            if (!interfacelist.get(i).isConnected()) {
                return interfacelist.get(i);
            }

        }
        return null;
    }

    public Vector<Interface> get_FreeInterfacelist() {
        Vector<Interface> freelist = new Vector<Interface>();
        for (int i = 0; i < interfacelist.size(); i++) {
            if (!interfacelist.get(i).isConnected()) {
                freelist.add(interfacelist.get(i));
            }

        }
        return freelist;
    }
}
