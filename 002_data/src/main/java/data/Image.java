package data;

/**
 * Basisklasse für ein Image
 * Das Image besitzt einige wichtige Eingenschaften, wie z.B. den Namen,
 * um es logisch zu identifizieren, aber auch den Pfad auf dem Server.
 * Zudem hält es eine Objektreferenz zur VM, an welcher das Image gemountet ist.
 *
 */
public class Image  {

    /**
     * gültigkeit des Images
     */
    private boolean valid;
    /**
     * Imagename
     */
    public String name = "";
    /**
     * Pfad auf Server (exclusive type)
     */
    public String path = "";

    private VM mountedon;

    /**
     * Konstruktor für Image
     * @param name Name
     * @param path Pfad
     */
    public Image(String name, String path) {
        // Null arguments keep the empty defaults. ImagePool.add rejects images whose name or path
        // is empty.
        if (name != null) {
            this.name = name;
        }
        if (path != null) {
            this.path = path;
        }
    }

    /**
     * Gibt den Pfad zurück
     * @return Pfad
     */
    public String getPath() {
        return path;
    }

    /**
     * Konstruktor
     */
    public Image() {
    }

    /**
     * Finalizer
     * @throws Throwable
     */
    @Override
    public void finalize() throws Throwable {
    }

    /**
     * Überprueft die Validitaet des Images, res Name, Pfad und Verfuegbarkeit
     * @return erfolgreiche Pruefung
     */
    public boolean checkIntegrity() {
        return false;
    }

    /**
     * Mount an der gegebenen VM
     * @param vm VM, an welcher das Image gemountet wird
     */
    public void mount(VM vm) {
        // Overwrites any previous VM without a check. While mountedon() is non-null, ImagePool
        // refuses to add or remove the image.
        mountedon = vm;
    }

    /**
     * Gibt die VM zurück, an welcher das Image gemountet ist
     * @return VM oder null
     */
    public VM mountedon() {
        return mountedon;
    }

    /**
     * Unmounted das Image
     */
    public void unmount() {
        mountedon = null;
    }
}
