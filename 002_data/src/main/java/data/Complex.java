package data;

import java.util.Vector;

/**
 *
 * Ein Complex besteht aus einem zufaelligen Netzwerkelement.
 * Eine weitere Spezilaisierung ist die Deklaration des Typs des Elements,
 * z.B. TP-LINK Router, Nat oder sonstiges.
 * Fuer diese Elemente existiert ein BLOB, wass dann, mit einem User-Mode-Link
 * ausgeführt wird.
 *
 */
public class Complex extends NetworkElement {

    /**
     * das Netzwerk, in welchem das Element liegt
     */
    public Network net;
    /**
     * Typ des Elements: BLOB
     */
    public String order = "blanket";

    /**
     * Konstruktor für ein neues Complex-Objekt
     * @param net Netzwerk, in welchem das Elemente existiert
     * @param Order Typ, also BLOB
     * @param name Name
     */
    public Complex(Network net, String Order, String name) {
        this.net = net;
        this.name = name;
        // This overwrites the "blanket" default, even with null.
        order = Order;
        // Every Complex starts with exactly one interface, so it can hold one cable.
        interfacelist = new Vector<Interface>();
        interfacelist.add(new Interface(this));
    }

    /**
     * BLOB
     * @return BLOB
     */
    public String getOrder() {
        return order;
    }

    @Override
    public void removed() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
