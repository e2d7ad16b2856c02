/*
 * Drives IMAGE CREATE and IMAGE LIST against the server's data/image folder, then checks that bad
 * names and extra options are refused without adding anything to the listing.
 */
package servertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import harness.TestServer;

import java.io.File;

import org.junit.Test;

/** IMAGE CREATE and IMAGE LIST with qemu-img in the image folder. */
public class ImageCommandTest {

    @Test
    public void createListAndRefuseBadNames() throws Exception {
        try (TestServer server = new TestServer()) {
            server.configure();
            server.start();
            try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
                assertEquals("OK IMAGE Create done", c.query("IMAGE CREATE disk1.img 16M"));
                File image = new File(server.dir, "data/image/disk1.img");
                // Polls for up to 100 × 100 ms because the file grows after the reply; 16 << 20 is
                // 16,777,216 bytes, the size asked for with 16M.
                for (int i = 0; i < 100 && image.length() != 16 << 20; i++) {
                    Thread.sleep(100);
                }
                assertEquals(16 << 20, image.length());
                // Each listed image name is followed by ';'.
                assertEquals("disk1.img;", c.query("IMAGE LIST"));

                // A name holding a path or starting with '-' is refused before any image is made.
                assertEquals("ERROR: invalid image name", c.query("IMAGE CREATE ../evil.img 1M"));
                assertEquals("ERROR: invalid image name", c.query("IMAGE CREATE -f 1M"));
                assertEquals("ERROR: invalid image parameter", c.query("IMAGE CREATE ok.img -o x 1M"));
                assertTrue(c.query("IMAGE FOO").startsWith("ERORR"));
                // The listing is unchanged, so none of the refused commands created a file.
                assertEquals("disk1.img;", c.query("IMAGE LIST"));
            }
        }
    }
}
