package data;

import java.util.Random;

/**
 *
 * Cardmodel fuer Interfaces
 * Es vererbt von Interface
 *
 */
public class NetworkCard extends Interface {

    private String type = "";
    private String mac = "";

    /**
     * Konstruktor
     * Erstellt eine Karte mit bekanntem Typ und nutzt die entsprechende Karte
     * Damit ist die Karte auf allen Servern gleich dran
     * @param e Netzwerkelement
     * @param type Typ, e1000...
     * @param mac MAC
     */
    public NetworkCard(NetworkElement e, String type, String mac) {
        super(e);
        this.type = type;
        this.mac = mac;
    }

    /**
     * Konstruktor
     * @param e Netzwerkelement
     * @param type Typ, e1000...
     */
    public NetworkCard(NetworkElement e, String type) {
        super(e);
        this.type = type;
        // Without a given MAC, each card gets a random one, so it differs between runs.
        mac = generate_random_mac();
    }

    /**
     * Gibt den Typ zurueck
     * @return Typ
     */
    public String gettype() {
        return type;
    }

    /**
     * Gibt die MAC-Adresse zurueck
     * @return MAC-Adresse
     */
    public String getmac() {
        return mac;
    }

    /**
     * Generiert die zufällige MAC mit festem Praefix 00:13:77
     * @return str Zeichenkette mit MAC.
     */
    private String generate_random_mac() {
        // Fixed prefix plus three random bytes of two hex digits each, e.g. 00:13:77:3A:0C:E7.
        return "00:13:77:" + random_hex() + random_hex() + ":" + random_hex() + random_hex() + ":" + random_hex() + random_hex();
    }

    /**
     * Generiert zufällige HexWerte
     * @return Hexwert als String
     */
    private String random_hex() {
        Random r = new Random();
        // A new Random for each digit. nextInt(16) yields 0 to 15, mapped to 0-9 and A-F.
        int digit = r.nextInt(16);
        if (digit == 10) {
            return "A";
        }
        if (digit == 11) {
            return "B";
        }
        if (digit == 12) {
            return "C";
        }
        if (digit == 13) {
            return "D";
        }
        if (digit == 14) {
            return "E";
        }
        if (digit == 15) {
            return "F";
        }
        return "" + digit;
    }
}
