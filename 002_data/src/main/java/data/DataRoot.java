package data;

/**
 *
 * Klasse, die der eigentliche Grundpfeiler fuer die Datenbank ist, sozusagen die Root.
 * Von hier aus, gehen alle Verweise los und vor allem werden dann Daten, die irgendwo in
 * den Tiefen der verzweigten Objekte der Datenbank liegen, zu diesem Pool gezählt.
 * Er ist von daher theoretisch was zwischen Pool und Root, hat aber auch weniger Daten
 *
 */
public class DataRoot {

    /**
     * All four pools are created with the root, so a new DataRoot never lacks a pool. createDB
     * stores this whole graph.
     */
    private TapPool tappool = new TapPool();
    private VMPool vmpool = new VMPool();
    private ImagePool imagepool = new ImagePool();
    private NetworkPool networkpool = new NetworkPool();

    /**
     * Aktualisiert den Tappoool, da dieser sich oefters aendert, statisch sind die anderen (bisher)
     * @param get TapPoool
     */
    public void updateTapPool(TapPool get) {
        // Only the tap pool reference can be replaced; the other pools can only be changed in
        // place.
        tappool = get;
    }

    /**
     * Gibt den TapPool zurück
     * @return Taps
     */
    public TapPool get_TapPool() {
        return tappool;
    }

    /**
     * Gibt den Pool aller Images zurück
     * @return alle Images
     */
    public ImagePool get_ImagePool() {
        return imagepool;
    }

    /**
     * Gibt den Pool mit allen Netzwerken zurück
     * @return Pool mit allen Netzwerken
     */
    public NetworkPool get_NetworkPool() {
        return networkpool;
    }

    /**
     * Gibt den Pool mit allen VMs zurück
     * @return alle VMs auf dem Server
     */
    public VMPool get_VMPool() {
        return vmpool;
    }
}
