/*
 * Runs the server binary through TestServer, stores a network with two switches and two cables
 * straight into its db4o database, then drives CABLE START, STATUS and STOP over a logged-in
 * connection. The stored data must be committed and the local container closed before the login,
 * and both switches must be started before a cable that plugs into them.
 */
package servertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db4o.ObjectContainer;

import data.CableComplex;
import data.DataRoot;
import data.Network;
import data.Switch;

import harness.TestServer;

import org.junit.Test;

/** CABLE START, STATUS, STOP: dpipe with vde_plug between two switches, or a complex element's command. */
public class CableCommandTest {

    @Test
    public void cableBetweenTwoSwitchesStartsReportsAndStops() throws Exception {
        try (TestServer server = new TestServer()) {
            server.configure();
            server.start();
            ObjectContainer db = server.openDatabase(false);
            DataRoot root = TestServer.root(db);
            // Switches created on this network are addressed by the server as
            // net6-S-<index>-<name>, so the two below become net6-S-0-a and net6-S-1-b.
            Network net = root.get_NetworkPool().create("net6", 600, 400, root.get_TapPool().list());
            Switch s1 = net.createSwitch(4, "", false, "a");
            Switch s2 = net.createSwitch(4, "", false, "b");
            // The first cable registered on net6 is named CABLE_net6_1, and the second cable
            // registered later becomes CABLE_net6_2.
            CableComplex cable = (CableComplex) net.registerCable(s1.getInterface(2), s2.getInterface(0));
            assertEquals("CABLE_net6_1", cable.name);
            // A complex element supplies its own command ("cat") in place of a switch end, which
            // the server runs under dpipe.
            net.registerCable(net.createComplex("cat", "loop").getInterface(0), s2.getInterface(3));
            TestServer.store(db, root);
            db.close();

            try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
                assertEquals("OK SWITCH START", c.query("SWITCH START net6-S-0-a"));
                assertEquals("OK SWITCH START", c.query("SWITCH START net6-S-1-b"));
                // Gives both switches half a second to come up before a cable is plugged into
                // them.
                Thread.sleep(500);
                assertEquals("OK CABLE START", c.query("CABLE START CABLE_net6_1"));
                assertEquals("OK CABLE STATUS", c.query("CABLE STATUS CABLE_net6_1"));
                // Switch ports are interface index plus one: interface 2 of a becomes -p 3, and
                // interface 0 of b becomes -p 1.
                assertTrue(server.running("vde_plug -p 3 .*net6-S-0-a.sock = vde_plug -p 1 .*net6-S-1-b.sock"));

                assertEquals("OK CABLE START", c.query("CABLE START CABLE_net6_2"));
                assertEquals("OK CABLE STATUS", c.query("CABLE STATUS CABLE_net6_2"));
                // Interface 3 of b becomes -p 4, and the complex end contributes only its command.
                assertTrue(server.running("dpipe cat = vde_plug -p 4 .*net6-S-1-b.sock"));

                assertEquals("OK CABLE STOP", c.query("CABLE STOP CABLE_net6_1"));
                Thread.sleep(500);
                assertEquals("ERROR CABLE STATUS", c.query("CABLE STATUS CABLE_net6_1"));
                // An unknown cable name yields an ERROR reply that names the lookup failure, so
                // only the prefix is compared.
                assertTrue(c.query("CABLE START CABLE_net6_9").startsWith("ERROR CABLE START; CANT FIND CABLE"));
                // Switch stop replies are ignored; the calls only end the vde_switch processes.
                c.query("SWITCH STOP net6-S-0-a");
                c.query("SWITCH STOP net6-S-1-b");
            }
        }
    }
}
