package data;

/**
 * Ein, gewissermaßen das Model für ein Interface oder einen Anschluss. Damit
 * geht in der Simulation eine Verbindung vom Element zu Switch, Cloud oder VM
 *
 */
public class Interface {

    private boolean connected = false;
    private boolean plugedin = true;
    public NetworkElement parentelement;
    public Cable cable;

    /**
     * Konstruktor für ein Interface
     * @param e Elemtent, an welchem das Inteerface existiert
     */
    public Interface(NetworkElement e) {
        this.parentelement = e;
    }

    /**
     * ist der Anschluss verbunden
     * @return verbunden
     */
    public boolean isConnected() {
        return connected;
    }
/**
 *
 * Disconnected diesen Anschluss, das Kabel wird also entfernt
 */
    public void disconnect() {
        // Only clears this side; the cable and the other interface are left untouched.
        // Cable.removeyourself handles both ends.
        connected = false;
        cable = null;
    }

    /**
     * verbindet ein Interface mit einem Kabel
     * @param acable ein Kabel, dass das andere Interface verbindet.
     */
    void connect(Cable acable) {
        // Package-private, so only code in data, such as Network.registerCable, can attach a
        // cable.
        connected = true;
        cable = acable;
    }
}
