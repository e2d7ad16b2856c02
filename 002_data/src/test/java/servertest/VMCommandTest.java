/*
 * Builds a VM with one disk and two network cards, stores it with a switch and a cable, and checks
 * the exact QEMU command line, the monitor, the log, stop and kill. A second VM with four disks
 * and a CD image then checks how disks are placed on the command line. The disk image must exist
 * before the VM is stored, and the switch must run before the VM starts.
 */
package servertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.db4o.ObjectContainer;

import data.DataRoot;
import data.Image;
import data.Network;
import data.NetworkCard;
import data.Switch;
import data.VM;

import harness.TestServer;

import java.io.File;

import org.junit.Test;

/** VM START, STATUS, MONITOR, LOG, STOP, KILL: QEMU from the VM as the client stored it. */
public class VMCommandTest {

    @Test
    public void vmWithImageAndTwoCardsRunsAndEnds() throws Exception {
        try (TestServer server = new TestServer()) {
            server.configure();
            server.start();
            try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
                assertEquals("OK IMAGE Create done", c.query("IMAGE CREATE vm7disk.img 8M"));
                ObjectContainer db = server.openDatabase(false);
                DataRoot root = TestServer.root(db);
                // The image path is built from the server's own image folder, which the reply ends
                // with a '/'.
                Image image = new Image("vm7disk", c.query("CTR INFO IMAGEPATH") + "vm7disk.img");
                root.get_ImagePool().add(image);
                VM vm = new VM("vm7");
                vm.addimage(image);
                vm.memory = 64;
                vm.cpu = 2;
                vm.soundcard = "ac97";
                // Free ports from TestServer.freePort, with the monitor search starting one above
                // the VNC port.
                vm.vncPort = TestServer.freePort(5950);
                vm.monitorPort = TestServer.freePort(vm.vncPort + 1);
                vm.addNetworkcard(new NetworkCard(vm, "e1000", "00:13:77:11:22:33"));
                vm.addNetworkcard(new NetworkCard(vm, "rtl8139", "00:13:77:11:22:44"));
                root.get_VMPool().add(vm);
                Network net = root.get_NetworkPool().create("net7", 600, 400, root.get_TapPool().list());
                net.addVM(vm);
                Switch sw = net.createSwitch(4, "", false, "sw");
                // VM interface 0 goes to switch interface 1, so the first card gets port=2 on the
                // switch socket.
                net.registerCable(vm.getInterface(0), sw.getInterface(1));
                TestServer.store(db, root);
                db.close();

                assertEquals("OK SWITCH START", c.query("SWITCH START net7-S-0-sw"));
                Thread.sleep(500);
                assertEquals("OK VM START", c.query("VM START vm7"));
                File pid = new File(server.dir, "data/pid/VM_vm7.pid");
                for (int i = 0; i < 100 && !pid.exists(); i++) {
                    Thread.sleep(100);
                }
                // The VM log is the failure message, so a QEMU start error is shown when STATUS is
                // not OK.
                assertEquals(c.query("VM LOG vm7"), "OK VM STATUS", c.query("VM STATUS vm7"));
                // The display is vncPort - 5900; for example, 5950 gives -vnc :50. The cabled
                // first card uses the vde netdev, and the second card, having no cable, becomes a
                // hubport netdev.
                assertTrue(server.running("qemu-system-x86_64 -hda .*vm7disk.img.* -smp 2 -vnc :" + (vm.vncPort - 5900)
                        + " -monitor tcp:127.0.0.1:" + vm.monitorPort + ",server,nowait -m 64 -audio none,model=ac97"
                        + " -net nic,model=e1000,macaddr=00:13:77:11:22:33,netdev=n0 -netdev vde,id=n0,sock=.*net7-S-0-sw.sock,port=2"
                        + " -net nic,model=rtl8139,macaddr=00:13:77:11:22:44,netdev=n1 -netdev hubport,id=n1,hubid=1"));
                // Monitor commands after the VM name are passed on, and success is answered with
                // OK MONITOR.
                assertEquals("OK MONITOR", c.query("VM MONITOR vm7 info network"));
                assertFalse(c.query("VM LOG vm7").startsWith("ERROR"));
                assertTrue(new File(server.dir, "data/log/vm7.log").exists());

                // STOP goes through the monitor and answers OK MONITOR, while KILL answers OK VM
                // STOP.
                assertEquals("OK MONITOR", c.query("VM STOP vm7"));
                assertEquals("OK VM STOP", c.query("VM KILL vm7"));
                Thread.sleep(500);
                assertFalse(server.running("qemu-system-x86_64 .*vm7"));
                assertEquals("ERROR VM STATUS", c.query("VM STATUS vm7"));
                // MONITOR with no command text after the VM name is a format error.
                assertEquals("ERROR MONITOR PROTOKOLL FORMAT", c.query("VM MONITOR vm7"));
                assertTrue(c.query("VM START nosuch").startsWith("ERROR VM START; CANT FIND VM"));
                c.query("SWITCH STOP net7-S-0-sw");

                // four disks and a CD take the IDE slots and virtio; a long name still reads as running
                db = server.openDatabase(false);
                root = TestServer.root(db);
                VM big = new VM("vm7withfourdisks");
                String imagePath = c.query("CTR INFO IMAGEPATH");
                // Five 1M images are created, but only d1 to d4 become disks; cd.img is set below
                // as the CD image.
                for (String disk : new String[]{"d1", "d2", "d3", "d4", "cd"}) {
                    assertEquals("OK IMAGE Create done", c.query("IMAGE CREATE " + disk + ".img 1M"));
                    if (!disk.equals("cd")) {
                        big.addimage(new Image(disk, imagePath + disk + ".img"));
                    }
                }
                big.cd_dvd = imagePath + "cd.img";
                // The VNC port is searched above the first VM's monitor port, which keeps it from
                // reusing the first VM's ports.
                big.vncPort = TestServer.freePort(vm.monitorPort + 1);
                root.get_VMPool().add(big);
                TestServer.store(db, root);
                db.close();
                assertEquals("OK VM START", c.query("VM START vm7withfourdisks"));
                // Polls STATUS for up to 10 seconds until it reports OK.
                for (int i = 0; i < 100 && !"OK VM STATUS".equals(c.query("VM STATUS vm7withfourdisks")); i++) {
                    Thread.sleep(100);
                }
                assertEquals(c.query("VM LOG vm7withfourdisks"), "OK VM STATUS", c.query("VM STATUS vm7withfourdisks"));
                // The first three disks go to -hda, -hdb and -hdd, the fourth goes to a virtio
                // drive, and the CD image goes to --cdrom.
                assertTrue(server.running("qemu-system-x86_64 -hda .*d1.img.* -hdb .*d2.img.* -hdd .*d3.img.* -drive file=.*d4.img,if=virtio --cdrom .*cd.img"));
                // Only KILL is used to end this VM.
                assertEquals("OK VM STOP", c.query("VM KILL vm7withfourdisks"));
            }
        }
    }
}
