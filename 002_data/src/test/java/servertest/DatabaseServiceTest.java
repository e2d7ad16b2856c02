/*
 * Starts the server with -fullcrypt and opens its db4o database as a client, expecting exactly one
 * stored DataRoot. The true argument to openDatabase, used here alone, pairs the client with that
 * encrypted mode.
 */
package servertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db4o.ObjectContainer;

import data.DataRoot;

import harness.TestServer;

import org.junit.Test;

/** The db4o server for the client: admin credentials, SSL with -fullcrypt. */
public class DatabaseServiceTest {

    @Test
    public void fullcryptServerServesTheRootOverSsl() throws Exception {
        try (TestServer server = new TestServer()) {
            server.configure();
            server.start("-fullcrypt");
            assertTrue(server.output(), server.output().contains("DONE"));
            ObjectContainer db = server.openDatabase(true);
            try {
                assertEquals(1, db.query(DataRoot.class).size());
            } finally {
                db.close();
            }
        }
    }
}
