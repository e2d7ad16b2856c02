package data;

import java.util.Vector;

// klasse zum eigentlichen daten object einer vm
public class VM extends NetworkElement {

    /**
     * Vm is okay?
     */
    public boolean valid;
    /**
     * anzahl der cpu's
     */
    public int cpu = 1;
    /**
     * speicher zum vergben
     */
    public int memory = 1024;
    /**
     * monitor port
     */
    public int monitorPort = 0;
    /**
     * vnc port
     */
    public int vncPort = 0;
    /**
     * soundcard
     */
    public String soundcard = "";
    /**
     * grafikcard
     */
    public String grafikcard = "";
    /**
     * cd/dvd drive
     */
    public String cd_dvd = "";
    /**
     * disk string
     */
    public String disk = "";
    /**
     * description
     */
    public String description = "";
    /**
     * disks to hold and manage all the disks
     *
     */
    public Vector<Image> image = new Vector<Image>();
    /**
     * bonuscode
     */
    public String bonuscode = "";
    /**
     * filename of vm pid data
     */
    public String pidfile = "test.pid";
    /**
     *
     * @param name A VM has to have a usbel name(and should have :))
     */

    public VM(String name) {
        this.name = name;
        pidfile = "VM_" + name + ".pid";
    }

    @Override
    public void removed() {
        for (int i = 0; i < image.size(); i++) {
            image.get(i).unmount();
        }
    }

    public void addimage(Image img) {
        image.add(img);
        img.mount(this);
    }

    public void removeimage(String name) {
        for (int i = 0; i < image.size(); i++) {
            if (image.get(i).name.equals(name)) {
                image.get(i).unmount();
                image.remove(image.get(i));
                return;
            }

        }
    }

    public void addNetworkcard(NetworkCard net) {
        interfacelist.add(net);
    }

    public void removeNetworkcard(int nr) {
        if (nr < 0) {
            return;
        }
        interfacelist.remove(nr);
    }
}
