/*
 * Shares one started server across all tests and covers the login step: a correct password, a
 * wrong one, and a command sent before any login. After a failed login the server closes the
 * connection, which shows up as a null reply.
 */
package servertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import harness.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Login over SSL and dispatch of the first word. */
public class LoginTest {

    /**
     * Started once in start() and closed in stop(), so each test only opens its own connection.
     */
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer();
        server.configure();
        server.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    @Test
    public void adminPasswordLogsIn() throws Exception {
        try (TestServer.Connection c = server.login(TestServer.ADMIN_PASSWORD)) {
            assertEquals("OK AUTH", c.auth);
            assertEquals("RTFM", c.query("HELP"));
            // An unknown first word is answered with this fixed error reply.
            assertEquals("ERORR UKNOWN PROTOKOLL", c.query("FOO"));
        }
    }

    @Test
    public void wrongPasswordClosesTheConnection() throws Exception {
        try (TestServer.Connection c = server.login("wrong")) {
            assertEquals("AUTH FAILED", c.auth);
            // After AUTH FAILED the connection is closed, so the next read returns null.
            assertNull(c.query("HELP"));
        }
    }

    @Test
    public void commandBeforeLoginIsRefused() throws Exception {
        try (TestServer.Connection c = server.connect()) {
            // A command sent without logging in is answered as a failed login, and the connection
            // then closes.
            assertEquals("AUTH FAILED", c.query("HELP"));
            assertNull(c.query("HELP"));
        }
    }
}
