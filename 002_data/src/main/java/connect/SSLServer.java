package connect;

import helper.MyLogger;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLContext;

/**
 *
 * Klasse, welche einen SSL-Server zum Empfangen von Befehlen zur Verwaltung
 * mit dem Client bereitst.
 * Der Server spannt einen SSL-Socket auf und wartet auf meherer Clients
 *
 */
public class SSLServer implements Runnable {

    /**
     * Instanz
     */
    private static SSLServer instance;
    /**
     * ServerSocket
     */
    private ServerSocket serverSocket;
    /**
     * gibt an, ob alles RUnning
     */
    private boolean running;

    /**
     * Gibt diese Instanz
     * @return Instanz
     */
    public static SSLServer getInstance() {
        return instance;
    }

    /**
     * Initialiert SSL
     * @param port Port, auf dem gelauscht werden, soll
     * @return erfolgreiches Initialisieren
     */
    public boolean init(int port) {
        instance = this;
        try {
            SSLContext sc = CAHandler.instance.get_SSLContext();

            // The socket comes from the shared CAHandler context, so a client must complete the
            // TLS handshake before ServerConnection sees any input.
            serverSocket = sc.getServerSocketFactory().createServerSocket(port);

        } catch (Exception ex) {
            MyLogger.get_Instance().log("Starting Order-SSL-Server...FAILED", 0);
            return false;
        }
        MyLogger.get_Instance().log("Starting Order-SSL-Server...DONE", 0);
        return true;
    }

    /**
     * Wartet auf Verbindungen und erzeugt für jede Verbindung einen Verbindungsthread
     */
    public void run() {
        running = true;
        try {
            while (running) {
                // accept blocks, so running is only checked again after the next connection
                // arrives. close takes effect at that point.
                Socket socket = serverSocket.accept();
                ServerConnection serverconnection = new ServerConnection(socket);
                // Each connection runs in its own thread, which ends when its ServerConnection
                // closes.
                Thread t = new Thread(serverconnection);
                t.start();
            }

            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stoppt das lauschen auf neue Verbindungen.
     */
    public void close() {
        running = false;
    }
}
