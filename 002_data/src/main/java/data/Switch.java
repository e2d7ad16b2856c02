package data;

import java.util.Vector;

public class Switch extends NetworkElement {

    /**
     * true = hub
     */
    public boolean hub;
    /**
     * number of switch
     */
    private int nr;
    /**
     * Socket zur Konfiguration
     */
    public String controllsocket;
    /**
     * Socket fuer connectionen mit dem switch
     */
    public String connectsocket;
    /**
     * Kabel am switch
     */
    public Vector<Cable> cables = new Vector<Cable>();
    /**
     * pid-datei des prozess
     */
    public String pidfile;
    /**
     * number of ports
     */
    public int portnr;
    public String configtext;

    /**
     * create a new switch
     *
     * @param net network of switch
     * @param id number in network
     * @param portnr port number
     * @param configtext config text of switch
     * @param hub is switch an hub?
     */
    public Switch(Network net, int id, int portnr, String configtext, boolean hub, String aname) {
        this.network = net;
        this.hub = hub;
        nr = id;
        this.configtext = configtext;
        this.portnr = portnr;
        this.name = net.getName() + "-" + "S-" + id + "-" + aname;//logical name
        pidfile = name + ".pid";
        controllsocket = name + ".mgmt";
        connectsocket = name + ".sock";
        interfacelist = new Vector<Interface>();
        for (int i = 0; i < portnr; i++) {
            interfacelist.add(new Interface(this));
        }

    }

    public int getID() {
        return nr;
    }

    /**
     * a safty method to make sure nobody is having a refrence (if the objekt is
     * deleted)
     */
    @Override
    public void removed() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
