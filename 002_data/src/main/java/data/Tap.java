/*
 * A network element built from a name alone. It is always marked running and gets 32 new
 * interfaces when it is constructed.
 */
package data;

import java.util.Vector;

// realizing tap networkconectors
public class Tap extends NetworkElement {

    private String real_ip;
    /**
     * The static name like 'tap5'
     */
    public String interface_name;

    Tap(String name) {
        this.name = name;
        this.running = true;//zwangsweise
        interfacelist = new Vector<Interface>();
        for (int i = 0; i < 32; i++) {
            interfacelist.add(new Interface(this));
        }
    }

    @Override
    public void removed() {
    }
}
