/*
 * Keeps VMs in one list, where the name acts as the key. add replaces an entry with the same name
 * in place, and get finds a VM by linear search. remove also calls the VM's removed hook, and
 * copyVM builds a renamed copy and stores it through add.
 */
package data;

import java.util.Vector;

// klasse zur vm-verwaltung
public class VMPool {

    private Vector<VM> vmList = new Vector<VM>();

    public VMPool() {
        vmList = new Vector<VM>();
    }

    public void finalize() throws Throwable {
    }

    /**
     *
     * @param vm vm to add
     */
    public void add(VM vm) {
        String name = vm.name;
        VM test = get(name);
        if (test == null) {
            vmList.add(vm);
        } else {
            // When the name already exists, the new object takes the old slot, so list order and
            // size stay the same, and removed() is not called on the old VM.
            vmList.set(vmList.indexOf(test), vm);
        }
    }

    public VM get(String name) {
        for (int i = 0; i < vmList.size(); i++) {
            VM temp = vmList.get(i);
            if (temp.name.equals(name)) {
                return temp;
            }
        }
        return null;
    }

    public void remove(VM vm) {
        // The VM is dropped from the list first, and then removed() unmounts each of its images.
        vmList.remove(vm);
        vm.removed();
    }

    public VM copyVM(VM vm, String newname) {
        VM copy = new VM(newname);

        //grundsatzkopie
        copy.bonuscode = vm.bonuscode;
        copy.cd_dvd = vm.cd_dvd;
        copy.cpu = vm.cpu;
        copy.description = vm.description;
        copy.disk = vm.disk;
        copy.memory = vm.memory;
        // Both ports are shifted by one so they differ from the source's, e.g. vncPort 5900
        // becomes 5901.
        copy.monitorPort = vm.monitorPort + 1;
        copy.soundcard = vm.soundcard;
        copy.grafikcard = vm.grafikcard;
        copy.vncPort = vm.vncPort + 1;
        copy.icon = vm.icon;


        // Every entry of interfacelist must be a NetworkCard, or the cast throws
        // ClassCastException. Images, network and position are not copied.
        for (int i = 0; i < vm.interfacelist.size(); i++) {//kopie der netzwerk karten, jede mit neuer MAC
            NetworkCard oldCard = (NetworkCard) vm.interfacelist.get(i);
            NetworkCard newCard = new NetworkCard(copy, oldCard.gettype());
            copy.addNetworkcard(newCard);
        }

        // Because this goes through add, an existing VM already named newname is replaced by the
        // copy.
        add(copy);
        return copy;
    }

    public Vector<VM> list() {
        return vmList;
    }

    /**
     * get all vms whos 'network'= null
     *
     * @return
     */
    public Vector<VM> freeList() {
        Vector<VM> freel = new Vector<VM>();
        for (int i = 0; i < vmList.size(); i++) {
            if (vmList.get(i).network == null) {
                freel.add(vmList.get(i));

            }
        }
        return freel;
    }
}
