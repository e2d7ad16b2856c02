package data;

import java.util.Vector;

/*
 * simple klasse zum verwalten der netze
 */
public class NetworkPool {

    /**
     * liste der netze
     */
    public Vector<Network> networklist = new Vector<Network>();
    /**
     * netzwerk-breite
     */
    private int netwidth;
    /**
     * net-hoehe
     */
    private int netheight;

    public Vector<Network> list() {// gib eine kopie der liste
        return (Vector<Network>) networklist.clone();
    }

    public Network get(String name) {
        for (int i = 0; i < networklist.size(); i++) {// einfache lin-listensuche
            if (networklist.get(i).getName().equals(name)) {
                return networklist.get(i);
            }
        }
        return null;
    }

    public Network create(String name, int x, int y, Vector<Tap> taplist) {// erstelle netz
        Network net = new Network(name, taplist);
        this.netwidth = x;
        this.netheight = y;
        boolean ok = add(net);
        if (!ok) {
            return null;
        }// hinzufuegen, bei fehler null
        return net;//rueck gbe
    }

    public boolean add(Network net) {// hinzufueg funktion
        if (net.getName().length() == 0) {
            return false;
        }// leere namen gibts net
        for (int i = 0; i < networklist.size(); i++) {// lin-suche
            Network temp = networklist.get(i);
            if (temp == net) {
                return false;
            }// object schon drin -> fail
            if (temp.getName().equals(net.getName())) {
                return false;
            }// namen gibts schon -> fail
        }
        networklist.add(net);//sonst rein damit
        return true;
    }

    public void remove(Network network) {//entferne netz
        networklist.remove(network);
    }

    public void updatetaps(Vector<Tap> list) {
        for (int i = 0; i < networklist.size(); i++) {// lauft durch alle netze zum updaten
            Network temp = networklist.get(i);
            temp.update_Taplist(list);// hand das update weiter an das netz
        }
    }
}
