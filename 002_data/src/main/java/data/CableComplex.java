package data;

/**
 *
 * Ueber dieses Kabel sind zwei Switche verbunden, welche direkt ueber ein
 * Socket-Kabel gekoppelt werden (Ausnahme).
 * Es besteht aus zwei Interfaces, die, wenn sie Verbunden sind, also ein Kabel haben,
 * verbunden sind.
 * Dieses Kabel ist abgespeichert und wird auch wieder hochgefahren.
 *
 */
public class CableComplex extends Cable {
    /**
     * ID im Netzwerk
     */
    int id = 0;
    public String pidfile;
    /**
     * Name
     */
    public String name = "";
    /**
     * gibt an, ob dieses Kabel User-Mode oder Alle-Mode ist.
     */
    private boolean runnnig;

    /**
     * Konstruktor
     * @param net Netzwerk
     * @param a Interface 1
     * @param b Interface 2
     * @param cabletype Art des Kabels
     * @param id ID des Kabels im Netzwerk
     */
    public CableComplex(Network net, Interface a, Interface b, int cabletype, int id) {
        super(net, a, b, cabletype);
        this.id = id;
        // Name and pid file derive from the network name and the id. For example, network "lab"
        // with id 3 gives CABLE_lab_3 and CABLE_lab_3.pid. DBClient.loadCable searches by this
        // name, and net must be non-null.
        this.name = "CABLE_" + net.getName() + "_" + id;
        this.pidfile = name + ".pid";
    }

    /**
     * Setzt, ob das Kabel lauert oder nicht
     * @param run lauert oder nicht
     */
    public void setRunning(boolean run) {
        // This sets the inherited running flag, not the private runnnig field.
        running = run;
    }
}
