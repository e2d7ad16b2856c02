package data;

import java.util.Vector;

/*
 * a simple class to get you data-reflection behavier -> attach an up to date
 * tapdata to your taplist
 */
public class TapPool {

    //list of taps
    private Vector<Tap> taplist = new Vector<Tap>();

    public TapPool() {
        taplist = new Vector<Tap>();
    }

    public void isPresent(Tap bridge) {
    }

    /**
     * clone the tap-poolist
     *
     * @return
     */
    public Vector<Tap> list() {
        return (Vector<Tap>) taplist.clone();
    }

    public boolean checkIntegrity() {
        return false;
    }

    public void removeAll() {
        taplist.removeAllElements();
    }

    public boolean add(Tap bridge) {
        for (int i = 0; i < taplist.size(); i++) {
            if (taplist.get(i).getName().equals(bridge.getName())) {
                return false;
            }
        }
        taplist.add(bridge);
        return true;
    }

    public void updatedata(String[] taplist) {
        if (taplist == null) {
            return;
        }
        removeAll();
        int l = taplist.length;
        if (l == 0) {
            return;
        }

        for (int i = 0; i < l; i++) {
            if (taplist[i].length() != 0) {

                Tap tap = new Tap(taplist[i]);
                add(tap);
            }
        }

    }
}
