package data;

import java.util.Vector;

/**
 *
 * Ein Netzwerk besteht aus verschiedenen Objekten, die in Listen abgespeichert sind.
 * Es besitzt ähnliche Eigenschaften wie ein Server, kann also an und aus geschaltet werden
 * und ist valide, wenn es keine falschen Verbindungen hat,...
 *
 */
public class Network {

    /**
     * Verzoeerung der Switche in Sekunden
     */
    public int switchdelay = 1;
    /**
     * Verzoegerung der VMs in Sekunden
     */
    public int vmdelay = 10;
    /**
     * Abstand zwischen 2 gehenden stop/kill-Signalen
     */
    public int vm_killdelay = 10;
    /**
     * Verzoegerung zwischen 2 stop/kill-Signalen
     */
    public int vmstopdelay = 10;
    private String name;
    private boolean valid;
    private boolean running;
    /**
     * While on_start or running is true, registerCable and unregisterCable refuse every change.
     * The client's start thread reads it while another thread may clear it.
     */
    public volatile boolean on_start;
    /**
     * Beschreibung, welche auf der GUI dargestellt wird
     */
    public String description = "";
    /**
     * Feld abgespeicherter IDs, fuer Switche
     */
    boolean[] freenr = new boolean[1024];
    /**
     * Liste aller VMs im gegebenen Netzwerk
     */
    public Vector<VM> vmlist = new Vector<VM>();
    /**
     * Liste aller Switche im Netzwerk
     */
    public Vector<Switch> switchlist = new Vector<Switch>();
    /**
     * Liste aller verfuegbaren Taps, aktualisiert vom TapPool
     */
    public Vector<Tap> taplist = new Vector<Tap>();
    /**
     * Liste aller Kabel, wobei hier die User-Mode-Kabel enthalten sind.
     * Beim Erkennen eines nicht vorhanden switches sollte dieses aus dieser Liste
     * entfernt werden.
     */
    public Vector<Cable> cablelist = new Vector<Cable>();
    /**
     * Liste aller Socket-Kabel, welche zwei Netze verbinden.
     * Da diese beim Kippen ausgewertet werden und
     * bei jedem Socket-Kabel ein zusätzlicher Thread laeuft, sind diese in der
     * Liste hier gespeichert.
     */
    public Vector<CableComplex> complex_cable_list = new Vector<CableComplex>();
    /**
     * Zugewiesene Elemente, für die ein BLOB angestartet werden soll
     */
    public Vector<Complex> complex_list = new Vector<Complex>();
    /**
     * Kabel-ID: Zeiger für fortlaufende Kabel
     */
    public int cableID;

    /**
     * Konstruktor für ein neues Netzwerk
     * @param name Name
     * @param taplist Liste aller Taps
     */
    public Network(String name, Vector<Tap> taplist) {
        // The tap list is kept by reference, not copied; update_Taplist swaps it.
        this.taplist = taplist;
        this.name = name;
        switchlist = new Vector<Switch>();
        vmlist = new Vector<VM>();
        cablelist = new Vector<Cable>();
        complex_cable_list = new Vector<CableComplex>();
        complex_list = new Vector<Complex>();
        //Default Times
        this.switchdelay = 1;
        this.vmdelay = 10;
    }

    /**
     * Gibt die aktuelle Liste aller Taps zurück
     * @return Taps
     */
    public Vector<Tap> get_Taplist() {
        return taplist;
    }

    /**
     * Liste aller Netzwerk-Elemente vom Typ Complex
     * @return Die Liste aller Netzwerkelemente vom Typ Complex
     */
    public Vector<Complex> get_ComplexList() {
        return complex_list;
    }

    /**
     * Gibt den Namen des Netzwerkes zurueck
     * @return Name
     */
    public String getName() {
        return name;
    }

    /**
     * Tostring-methode des Netzwerkes
     * @return Name des Netzwerkes
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Erzeugt ein neues Switch, gibt dabei eine fortlaufende ID vor, welche von permanenter Gültigkeit ist,
     * d.h. auch bei geoeschten IDs neue Switche anhaengt.
     * Der Fehler tritt bei mehr als 1024 Switchen auf, ansonsten ist ein zurueckspringen auf ID "alte" IDs auch möglich.
     * @param nr Ports
     * @param configtext Startparameter
     * @param hub ein Hub-Modus
     * @param name Name
     * @return Switch
     */
    public Switch createSwitch(int nr, String configtext, boolean hub, String name) {
        // The id is the lowest free slot in freenr, so ids of removed switches are reused. For
        // example, with 0, 1 and 2 taken and 1 removed, the next switch gets 1.
        int id = freenr();
        Switch s = new Switch(this, id, nr, configtext, hub, name);
        switchlist.add(s);
        return s;
    }

    /**
     * Erzeugt ein Complex-Element
     * @param order BLOB
     * @param name Name
     * @return Complex-Element
     */
    public Complex createComplex(String order, String name) {
        Complex ac = new Complex(this, order, name);
        complex_list.add(ac);
        return ac;
    }

    /**
     * Entfernt das Complex-Element
     * @param element Complex-Element
     */
    public void remove(Complex element) {
        // Cables are dropped before the element leaves the list, so no remaining cable points at
        // it.
        freeAllCable(element);
        complex_list.remove(element);
    }

    /**
     * Fuegt ein VM hinzu
     * @param element VM
     */
    public void addVM(VM element) {
        vmlist.add(element);
        // Sets the VM's back reference to this network.
        element.network = this;
    }

    /**
     * Entfernt die gegebene VM aus dem Netzwerk
     * @param element VM
     */
    public void remove(VM element) {
        freeAllCable(element);
        vmlist.remove(element);
        element.network = null;
    }

    /**
     * Entfernt den gegebenen Switches im Netzwerk
     * Der gegebene Switch wird noch kurz angefasst.
     * @param element Switches
     */
    public void remove(Switch element) {
        // Removing an element ignores running and on_start; only registerCable and unregisterCable
        // check them.
        element.network = null;
        freeAllCable(element);
        // Releases the id for reuse by freenr(); getID must lie within 0..1023.
        freenr[element.getID()] = false;
        switchlist.remove(element);
        element = null;
    }

    /**
     * Der Switch mit dem gegebenen Namen im Netzwerk
     * Der Name ist nicht mit der ID zu verwechseln!!
     * @param name Name
     * @return Switch mit dem gegebenen Namen
     */
    public Switch getSwitch(String name) {
        // The first match wins; names are not checked for uniqueness here.
        for (int i = 0; i < switchlist.size(); i++) {
            if (switchlist.get(i).getName().equals(name)) {
                return switchlist.get(i);
            }
        }
        return null;
    }

    /**
     * Die VM mit dem netzwerkinternen Namen, schwierig da vorher
     * mountimagefs oder ähnliches stattfindet...
     * @param name VM-Name
     * @return VM
     */
    public VM getVM(String name) {
        for (int i = 0; i < vmlist.size(); i++) {
            if (vmlist.get(i).getName().equals(name)) {
                return vmlist.get(i);
            }
        }
        return null;
    }

    /**
     * Liefert alle Switche im Netzwerk als Clone der Switchlist zurueck,
     * ob laeuft oder nicht
     * @return alle Switches im Netzwerk als Clone der Switchlist
     */
    public Vector<Switch> get_SwitchList() {
        // Shallow clone: the list can be changed freely, but the Switch objects are shared.
        return (Vector<Switch>) switchlist.clone();
    }

    /**
     * VM-List als Wrapper-Klasse, immer neu generiert, nicht solange nicht richtig codiert
     * @return VM-Liste
     */
    public Vector<VM> get_VMList() {
        return (Vector<VM>) vmlist.clone();
    }

    /**
     * Beantwortet die Frage eines Netzwerks, ob es läuft oder nicht.
     * @return erfolgreiches Ende
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Setzt ein Netzwerk auf laufen oder stop
     * Kleiner Vorsprung mit übergebenen Schaltern
     * @param b laeuft oder nicht
     */
    public void setRunning(boolean b) {
        // Only taps and complex elements receive the flag; switches, VMs and cables keep their own
        // state.
        running = b;
        for (int i = 0; i < taplist.size(); i++) {
            Tap tap = taplist.get(i);
            tap.running = running;
        }
        for (int i = 0; i < complex_list.size(); i++) {
            Complex complex = complex_list.get(i);
            complex.running = running;
        }
    }

    /**
     * Loescht das Netzwerk
     * Dazu muessen alle Kabel, VMs und Switches entfernt werden.
     */
    public void removed() {
        //Alle Kabel die verbunden sind lossen (rueckwaerts, da unregisterCable aus der Liste entfernt)
        for (int i = cablelist.size() - 1; i >= 0; i--) {
            Cable acable = cablelist.get(i);
            // unregisterCable refuses while running or on_start; the lists are still emptied below
            // either way.
            unregisterCable(acable);
        }
        //Sagen, dass die VMs kein Netwerk mehr besitzen
        for (int i = 0; i < vmlist.size(); i++) {
            // VMs are only detached here. Their cables were handled by the loop above.
            vmlist.get(i).network = null;
        }
        //Listen Lossen
        switchlist.removeAllElements();
        taplist.removeAllElements();
        complex_list.removeAllElements();
        cablelist.removeAllElements();
        complex_cable_list.removeAllElements();
    }

    /**
     * Registriert ein Kabel
     * @param a 1. Interface
     * @param b 2. Interface
     * @return erfolgreiches Registrieren eines Kabels
     */
    public Cable registerCable(Interface a, Interface b) {
        // Wiring can change only while the network is stopped and not starting; otherwise the
        // result is null.
        if (running) {
            return null;
        }
        if (on_start) {
            return null;
        }

        // The counter advances even for rejected or plain cables, so CableComplex ids can have
        // gaps. For example, switch–switch, then a rejected VM–VM, then switch–switch gives ids 1
        // and 3.
        cableID++;

        //welches Kabel funktioniert bei den Element-Bedingungen Ja/Nein
        int type = getcabletype(a, b);
        if (type == -1) {
            return null;
        }
        Cable cable = null;
        // Switch–switch and switch–complex links become CableComplex and are also tracked in
        // complex_cable_list.
        if (type == Cable.SWITCH_SWITCH || type == Cable.SWITCH_COMPLEX) {
            cable = new CableComplex(this, a, b, type, cableID);
            complex_cable_list.add((CableComplex) cable);
        } else {
            cable = new Cable(this, a, b, type);
        }

        // Both interfaces point to the cable before it is listed.
        a.connect(cable);
        b.connect(cable);
        cablelist.add(cable);
        return cable;
    }

    /**
     * Mit diesem GetSet-Aufruf ersetzt die Taps im Netzwerk
     * @param newtaplist Liste aller Taps von TapPool
     */
    public void update_Taplist(Vector<Tap> newtaplist) {
        //Alle Cabels von bisherigen Taps entfernen
        for (int i = 0; i < taplist.size(); i++) {
            // Old taps lose all their cables before the list is replaced, so no cable refers to a
            // tap that has left the network.
            this.freeAllCable(taplist.get(i));
        }
        taplist = newtaplist;
    }

    /**
     * Freiet das gegebene Netzwerkelement von allen Kabelresten und ist damit
     * von der Kabellsite
     * @param e Netzwerkelement
     */
    private void freeAllCable(NetworkElement e) {
        // Unlike unregisterCable, this ignores running and on_start and also clears the cable's
        // own references.
        Vector<Interface> list = e.get_Interfacelist();
        for (int i = 0; i < list.size(); i++) {
            Cable cable = list.get(i).cable;
            if (cable != null) {
                cablelist.removeElement(cable);
                // For a plain cable this finds nothing and leaves complex_cable_list unchanged.
                complex_cable_list.removeElement(cable);
                cable.removeyourself();
            }
        }
    }

    /**
     * Loesst das gegebene Kabel
     * @param acable gegebenes Kabel
     * @return erfolgreiches loesen des Kabels
     */
    public boolean unregisterCable(Cable acable) {
        if (acable == null) {
            return false;
        }
        if (running) {
            return false;
        }
        if (on_start) {
            return false;
        }
        // The interfaces are disconnected, but the cable keeps e1, e2 and network.
        acable.e1.disconnect();
        acable.e2.disconnect();
        cablelist.remove(acable);
        complex_cable_list.remove(acable);
        return true;
    }

    /**
     * Findet den Typen zweier Netzelemente von denen die Kabel abgefragt werden.
     * Liefert bei ungueltiger Verbindung -1 zurueck
     * @param a Interface 1
     * @param b Interface 2
     * @return Typ, bzw. -1 bei Nicht-existenz
     */
    private int getcabletype(Interface a, Interface b) {
        // Exact class comparison: subclasses of Switch, VM, Tap or Complex never match and yield
        // -1.
        Class ac = a.parentelement.getClass();
        Class bc = b.parentelement.getClass();
        Class switchc = Switch.class;
        Class vmc = VM.class;
        Class tapc = Tap.class;
        Class comc = Complex.class;

        // Both ends on the same element are never allowed.
        if (a.parentelement == b.parentelement) {
            return -1;
        }

        // Only links with a switch on one side are valid. A VM, tap, complex or another switch may
        // attach to a switch, in either order.
        if (ac == vmc) {
            if (bc == vmc) {
                return -1;
            }
            if (bc == comc) {
                return -1;
            }
            if (bc == switchc) {
                return Cable.VM_SWITCH;
            }
            if (bc == tapc) {
                return -1;
            }
        }
        if (ac == switchc) {
            if (bc == vmc) {
                return Cable.VM_SWITCH;
            }
            if (bc == switchc) {
                return Cable.SWITCH_SWITCH;
            }
            if (bc == tapc) {
                return Cable.SWITCH_TAP;
            }
            if (bc == comc) {
                return Cable.SWITCH_COMPLEX;
            }

        }
        if (ac == tapc) {
            if (bc == vmc) {
                return -1;
            }
            if (bc == switchc) {
                return Cable.SWITCH_TAP;
            }
            if (bc == tapc) {
                return -1;
            }
            if (bc == comc) {
                return -1;
            }
        }
        if (ac == comc) {
            if (bc == vmc) {
                return -1;
            }
            if (bc == switchc) {
                return Cable.SWITCH_COMPLEX;
            }
            if (bc == tapc) {
                return -1;
            }
            if (bc == comc) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Liefert die Liste aller Kabel zurueck
     * @return Liste aller Kabel
     */
    public Vector<Cable> getCableList() {
        // This is the live list, not a clone as in get_SwitchList.
        return cablelist;
    }

    /**
     * Gibt eine ID fuer den neuen Switch
     * @return ID
     */
    private int freenr() {
        // Takes the lowest unused id in 0..1023 and marks it as used.
        for (int i = 0; i < 1024; i++) {
            if (!freenr[i]) {
                freenr[i] = true;
                return i;
            }
        }
        return 0;
    }
}
