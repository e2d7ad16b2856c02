package connect;

import helper.MyLogger;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Scanner;

import prot.Master;

/**
 * Diese Klasse ist für eine Verbindung des Clients und des Servers über
 * SSL zuständig und lässt diese lauschen.
 *
 */
class ServerConnection implements Runnable {

    /**
     * Replies must fit on one line, so newlines inside a reply are replaced by this marker.
     */
    private static final String BREAK_STRING = "#;#";
    /**
     * Socket
     */
    private Socket socket;

    /**
     * Konstruktor
     * @param socket gegebener Socket für die Verbindung
     */
    public ServerConnection(Socket socket) {
        this.socket = socket;
    }
    /**
     * gibt an, ob die Verbindung lauscht oder beendet ist
     */
    private boolean running = true;
    /**
     * gibt an, ob die Verbindung bereits authentifiziert ist
     */
    private boolean authenticated = false;

    /**
     * Empfängt Befehle von SSL wertet diese aus und gibt eine Antwort zurück
     */
    public void run() {
        running = true;
        MyLogger.get_Instance().log("A Connection started! (" + socket.getInetAddress() + ")", 0);
        Scanner scanner = null;
        OutputStream out = null;

        Master protokollmaster = new Master();

        try {
            scanner = new Scanner(socket.getInputStream());
            out = socket.getOutputStream();

            // The loop ends through close(), which clears running. hasNext returning false means
            // the client closed its stream.
            while (socket.isConnected() && running) {
                if (scanner.hasNext()) {
                    String input = scanner.nextLine();
                    // The first line must authenticate; no other command reaches Master.query
                    // until it succeeds. A failed attempt closes the connection, so there is one
                    // try per connection.
                    if (!authenticated) {
                        authenticated = protokollmaster.check_Auth(input);
                        if (authenticated) {
                            out.write("OK AUTH\n".getBytes());
                        } else {
                            out.write("AUTH FAILED\n".getBytes());
                            close();
                        }
                    } else {
                        String output = protokollmaster.query(input);
                        // Multi-line output is flattened so the client can read the whole reply as
                        // one line.
                        output = transscript(output);
                        output += '\n';
                        out.write(output.getBytes());
                    }
                } else {
                    MyLogger.get_Instance().log("Connection closed by client", 0);
                    this.close();
                }
            }

            scanner.close();
            close();
        } catch (Exception ex) {
            ex.printStackTrace();
            MyLogger.get_Instance().log("ERROR: CONNECTION DIED!", 0);
            close();
        }
        MyLogger.get_Instance().log("Connection closed", 0);
    }

    /**
     * Ersetzt alle Zeilenumbrüche mit BREAK_STRING
     * @param text Text, welcher gePARST werden soll
     * @return geänderter Text
     */
    private String transscript(String text) {
        return text.replace("\n", BREAK_STRING);
    }

    /**
     * Schließt den Client
     */
    public void close() {
        running = false;
        // Errors on close are ignored; closing an already closed socket has no effect.
        try {
            socket.close();
        } catch (Exception e) {
        }

    }
}
