/*
 * Covers setup and startup: configure writes the config, the data folders and the keystore, and
 * start then runs the server. Starting without a config or without the keystore must end the
 * process with a message, and a non-numeric port during setup must stop setup before any config
 * file is written.
 */
package servertest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import harness.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Setup with -config, start with and without a config. */
public class SetupAndStartTest {

    @Test
    public void configWrittenBySetupStartsTheServer() throws Exception {
        try (TestServer server = new TestServer()) {
            String out = server.configure();
            // The setup output includes the keytool command it ran, with the path of this server's
            // keystore.
            assertTrue(out, out.contains("keytool -genkeypair -keystore " + server.keystore().getPath()));
            for (String folder : new String[]{"ca", "db", "image", "log", "pid", "switch/config"}) {
                assertTrue(folder, new File(server.dir, "data/" + folder).isDirectory());
            }
            assertTrue(new File(server.dir, "data/config").isFile());

            server.start();
            // DONE in the output marks a completed start.
            assertTrue(server.output(), server.output().contains("DONE"));
            assertTrue(server.process().isAlive());
            // The db4o file is created only by a successful start; the no-config test below checks
            // that it is absent.
            assertTrue(new File(server.dir, "data/db/db4o").isFile());
            String log = new String(Files.readAllBytes(new File(server.dir, "data/vmc_ctrl.log").toPath()));
            assertTrue(log, log.contains("Server ready to serve!"));
        }
    }

    @Test
    public void refusesToStartWithoutConfig() throws Exception {
        try (TestServer server = new TestServer()) {
            // Starting with no configure call must make the process exit on its own within 30
            // seconds.
            server.start();
            assertTrue(server.process().waitFor(30, TimeUnit.SECONDS));
            assertTrue(server.output(), server.output().contains("SHUTDOWN! Pls create a config File with -config"));
            assertFalse(new File(server.dir, "data/db/db4o").exists());
        }
    }

    @Test
    public void refusesToStartWithoutKeystore() throws Exception {
        try (TestServer server = new TestServer()) {
            server.configure();
            // Deleting the keystore after setup makes CA loading fail; the console shows only a
            // generic fatal line, while the detail goes to vmc_ctrl.log.
            server.keystore().delete();
            server.start();
            assertTrue(server.process().waitFor(30, TimeUnit.SECONDS));
            assertTrue(server.output(), server.output().contains("FATAL ERROR: Shutdown! SEE LOG FILE"));
            String log = new String(Files.readAllBytes(new File(server.dir, "data/vmc_ctrl.log").toPath()));
            assertTrue(log, log.contains("ERROR _ LOADING CA FAILED!"));
        }
    }

    @Test
    public void setupStopsOnBadPort() throws Exception {
        try (TestServer server = new TestServer()) {
            // Answers fed to -config on stdin: "kvm" for the first prompt, then "noport" where a
            // port is expected, which ends setup with INCORRECT INPUT! and no config file.
            String out = server.run("kvm\nnoport\n", TestServer.startScript(), "-config");
            assertTrue(out, out.contains("INCORRECT INPUT!"));
            assertFalse(new File(server.dir, "data/config").exists());
        }
    }
}
