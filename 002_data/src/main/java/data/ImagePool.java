package data;

import java.util.Vector;

/**
 *
 * Ein Imagepool stellt den Zugriff auf alle Imagevorlagen bereit.
 * z.B. muss er die Liste der Images nach aussen geben,...
 *
 */
public class ImagePool {

    /**
     * Liste aller Images welche zugriff auf alle verfuegbaren Images haben
     * Iterator sollte eigentlich gehen
     */
    public Vector<Image> imagelist = new Vector<Image>();

    /**
     * Konstruktor
     */
    public ImagePool() {
        imagelist = new Vector<Image>();
    }

    /**
     * Fuegt ein Image hinzu
     * @param image Image
     * @return erfolgreiches hinzufuegen des Images
     */
    public boolean add(Image image) {
        if (image == null) {
            return false;
        }
        // Only unmounted images with a non-empty name and path are accepted.
        if (image.mountedon() != null) {
            return false;
        }
        if (image.name.length() == 0) {
            return false;
        }
        if (image.path.length() == 0) {
            return false;
        }
        // Rejects the same object and any entry sharing its name or its path. Both therefore stay
        // unique in the pool, which keeps get(name) unambiguous.
        for (int i = 0; i < imagelist.size(); i++) {
            Image temp = imagelist.get(i);
            if (temp == image) {
                return false;
            }
            if (temp.name.equals(image.name)) {
                return false;
            }
            if (temp.path.equals(image.path)) {
                return false;
            }
        }
        imagelist.add(image);
        return true;
    }

    /**
     * Gibt der Filelist das zugehörige Image
     * @param name Imagename
     * @return Image oder null
     */
    public Image get(String name) {
        // Exact, case-sensitive match; a null name finds nothing.
        for (int i = 0; i < imagelist.size(); i++) {
            Image temp = imagelist.get(i);
            if (temp.name.equals(name)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Entferntein bestimmte Image aus der Liste
     * @param name Name
     * @return erfolgreiches Entfernen
     */
    public boolean remove(String name) {
        Image image = get(name);
        if (image == null) {
            return false;
        }
        // Mounted images stay in the pool.
        if (image.mountedon() != null) {
            return false;
        }
        imagelist.remove(image);
        return true;
    }

    /**
     * Gibt die Liste der Images zurück
     * @return Liste
     */
    public Vector<Image> list() {
        // Returns the live list, not a copy; changes made through it bypass the checks in add.
        return imagelist;
    }

    /**
     * Erzeugt zu einem Image ein Overlay-Image
     * @param image vorhandenes Image auf dem Server
     * @return Image oder null
     */
    public OverlayImage createClone(RealImage image) {
        return null;
    }

    /**
     * Array mit allen freien Images, auf denen keine VM läuft
     * @return Array mit allen freien Images ohne laufende VM
     */
    public String[] listfree() {
        // 1.) liste mit freien bauen size nicht bekannt
        Vector<Image> freel = new Vector<Image>();
        // Two passes, because the size of the array is only known after counting the free images.
        for (int i = 0; i < imagelist.size(); i++) {
            Image temp = imagelist.get(i);
            if (temp.mountedon() == null) {
                freel.add(temp);
            }
        }

        String[] t = new String[freel.size()];
        for (int i = 0; i < freel.size(); i++) {
            Image temp = freel.get(i);
            t[i] = temp.name;
        }
        return t;
    }
}
