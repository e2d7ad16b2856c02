package connect;

import com.db4o.ObjectServer;
import com.db4o.cs.Db4oClientServer;
import com.db4o.cs.config.ServerConfiguration;
import com.db4o.cs.ssl.SSLSupport;

import helper.MyLogger;
import helper.StaticConfig;

import javax.net.ssl.SSLContext;

/**
 *
 * Server, der vom Startprozess des Servers gestartet wird
 * Hat die Aufgabe, den DB4O-Server zu starten und gegebenenfalls zu beenden
 *
 */
public class Db4oServer extends Thread {

    /**
     * run polls this flag every 100 ms; close sets it.
     */
    private volatile boolean stop = false;
    private int port = 7001;
    private String user = "a";
    private String pass = "a";
    private String file = "";
    private ObjectServer server;
    private static Db4oServer instance;

    public static Db4oServer getInstance() {
        return instance;
    }

    /**
     * Konstruktor für einen neuen DB4O-Server
     * @param port Port, auf dem der Server lauschen soll
     * @param user Username für die Datenbank
     * @param pass Passwort für die Datenbank
     * @param file Name der Datenbankdatei
     */
    public Db4oServer(int port, String user, String pass, String file) {
        instance = this;
        this.port = port;
        this.user = user;
        this.pass = pass;
        this.file = file;
    }

    /**
     * Startet den Server
     * @return erfolgreiches Starten des Servers
     */
    public boolean init() {
        try {
            SSLContext context = CAHandler.instance.get_SSLContext();

            final ServerConfiguration configuration = Db4oClientServer.newServerConfiguration();
            if (StaticConfig.CRYPT_DB) {
                configuration.common().add(new SSLSupport(context));
            }

            // A very large update depth lets stored changes reach deep into nested graphs such as
            // DataRoot's pools.
            configuration.common().updateDepth(99999);

            server = Db4oClientServer.openServer(configuration, file, port);

            // Only this one user/password pair is granted access. DBClient must use the same
            // credentials and port.
            server.grantAccess(user, pass);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.get_Instance().log("Starting DB Server...FAILED", 0);
            return false;
        }
        MyLogger.get_Instance().log("Starting DB Server...DONE", 0);
        return true;
    }

    @Override
    public void run() {
        // The thread only idles at minimum priority until stop is set, then closes the server.
        // wait(100) releases the monitor while idling.
        synchronized (this) {
            Thread.currentThread().setPriority(MIN_PRIORITY);
            try {
                while (!stop) {
                    wait(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            server.close();
        }
    }

    /**
     * Stoppt den Server
     */
    public void close() {
        stop = true;
        server.close();
    }
}
