package data;

/**
 * Kabel verbindet zwei Netzwerkelemente, wobei es nicht auf die Reihenfolge
 * ankommt, aber wichtig ist, dass keine zwei Switche als Kabel vorhanden sind.
 * In einem Netzwerk gibt es mehrere Kabel, die sich immer zwischen zwei
 * Interfacen befinden
 *
 */
public class Cable {

    /**
     * Netzwerk, in welchem das Kabel existiert
     */
    public Network network;
    /**
     * Interface 1
     */
    public Interface e1;
    /**
     * Interface 2
     */
    public Interface e2;
    /**
     * Verbindung von VM und Switch
     */
    public final static int VM_SWITCH = 1;
    /**
     * Verbindung von VM und Tap
     */
    public final static int VM_TAP = 2;
    /**
     * Verbindung von 2 Switchen
     */
    public final static int SWITCH_SWITCH = 3;
    /**
     * Verbindung von einem Switch und einem Tap
     */
    public final static int SWITCH_TAP = 4;
    /**
     * Verbindung von Switch und Complex
     */
    public final static int SWITCH_COMPLEX = 5;
    /**
     * Art der Verbindung, alle Arten durch ENUMs ersetzbar
     */
    public final int CABLETYPE;
    /**
     * gibt an, ob das Kabel gerunnt wird
     */
    public boolean running = true;

    /**
     * Konstrukor für einen neues Kabel
     * @param net Netzwerk
     * @param a Interface 1
     * @param b Interface 2
     * @param cabletype Art der Verbindung
     */
    public Cable(Network net, Interface a, Interface b, int cabletype) {
        // The constructor does not connect the interfaces; Network.registerCable calls connect on
        // both ends.
        this.CABLETYPE = cabletype;
        this.e1 = a;
        this.e2 = b;
        this.network = net;
    }

    /**
     * Entfernt das Kabel
     */
    void removeyourself() {
        // Disconnects both ends and drops every reference. Call it at most once, because e1 is
        // null afterwards.
        e1.disconnect();
        e1 = null;
        e2.disconnect();
        e2 = null;
        network = null;
    }
}
