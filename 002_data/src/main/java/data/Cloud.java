package data;

/**
 * Eine Cloud ist ein Netzwerk, welches bidirektional ist, DHCP besitzt und
 * NAT fuer die Interfaces hat.
 * Dient dem Zugriff von außerhalb mit dem OS auf die verschiedenen VMs, etc.
 * im Netzwerk.
 *
 */
public class Cloud extends NetworkElement {

    /**
     * DHCP Parameter fuers Starten
     */
    private String parameters;
    /**
     * PID des ausgeführten Prozesses
     */
    private String prozess;

    /**
     * Überprueft die Carddaten und den zugehoerigen Prozess
     * @return erfolgreiche Ueberpruefung
     */
    public boolean checkIntegrity() {
        return false;
    }

    /**
     * startet die Cloud im entsprechenden Prozess
     */
    public void run() {
    }

    /**
     * Killt den zugehörigen Prozess
     */
    public void stop() {
    }

    @Override
    public void removed() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
