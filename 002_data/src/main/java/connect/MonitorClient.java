package connect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Scanner;

/**
 * Klasse, welche eigene Monitorbefehle fürs Debbuging an die Monitore senden
 * kann, z.B. stop, continue...
 *
 */
public class MonitorClient {

    /**
     * Port, zu dem verbunden werden soll
     */
    int port;
    /**
     * Timeout fürs connect
     */
    private static float timeout;
    /**
     * Socket
     */
    private Socket socket;
    /**
     * OutputStream, welcher die Befehle sendet
     */
    private OutputStream out;
    /**
     * Inputstream, um die Antworten zu empfangen
     */
    private InputStream in;

    /**
     * Konstruktor
     * @param port Port, zu dem verbunden werden soll.
     */
    public MonitorClient(int port) {
        this.port = port;
    }

    /**
     * Verbindet sich, sendet einen Befehl und disconnected wieder
     * @param q Befehl
     * @return Antwort
     */
    public String query(String q) {

        // This is a fixed reply; the monitor's answer is read below but not returned.
        String awnser = "OK MONITOR";
        boolean ok = connect();
        if (!ok) {
            return "ERROR MONITOR CONNECT";
        }
        ok = send(q);
        if (!ok) {
            disconnect();
            return "ERROR MONITOR SEND";
        }

        // Each query opens and closes its own connection. The monitor's output is read to its end
        // first: a connection closed with the greeting unread is reset, and the command is lost.
        try {
            socket.shutdownOutput();
            socket.setSoTimeout(5000);
            in.readAllBytes();
        } catch (IOException ex) {
        }
        disconnect();
        return awnser;
    }

    /**
     * Verbindet sich, sendet einen Befehl, und wartet auf eine Antwort, welche zurückgegeben wird.
     * Dabei wird gelauscht, bis der String "(qemu)" in der Antwort enthalten ist, welches die bedechnung für ein durchlaufen des
     * kompletten Monitortextes ist.
     * @param q query, also Befehl
     * @return Text, welcher vom Monitor beantwortet wurde
     */
    public String querywithawnser(String q) {
        String awnser = "OK MONITOR";
        boolean ok = connect();
        if (!ok) {
            return "ERROR MONITOR CONNECT";
        }
        ok = send(q);
        if (!ok) {
            disconnect();
            return "ERROR MONITOR SEND";
        }

        // Blocks until the reply contains "(qemu)" or the stream ends.
        awnser = lissen();
        disconnect();
        return awnser;
    }

    /**
     * Empfängt die Antwort des Monitors auf eine Anfrage und gibt sie als String zurück
     * @return Antwort
     */
    private String lissen() {
        String result = "";
        try {
            // Scanner splits on whitespace and next() drops the separators, so the returned text
            // is the tokens joined without spaces.
            Scanner s = new Scanner(in);
            s.reset();
            boolean stillinput = s.hasNext();
            while (stillinput) {
                result += s.next();
                System.out.println(result);
                // The "(qemu)" prompt ends the reply. Without it, the loop reads until the
                // connection closes.
                if (result.contains("(qemu)")) {
                    stillinput = false;
                } else {
                    stillinput = s.hasNext();
                }
            }
            return result;
        } catch (Exception ex) {
            disconnect();
            return "ERROR MONITOR LISSEN";
        }
    }

    /**
     * Sendet einen Befehl an den Monitor
     * @param text Befehl
     * @return erfolgreiches Senden
     */
    private boolean send(String text) {
        // Commands are newline-terminated. getBytes uses the platform default charset.
        text += "\n";
        try {
            out.write(text.getBytes());
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Disconnected
     */
    private void disconnect() {
        try {
            socket.close();
        } catch (IOException ex) {
        }
    }

    /**
     * Baut die Verbindung zum Monitor auf
     * @return erfolgreicher Verbindungsaufbau
     */
    private boolean connect() {
        try {
            // The monitor is only reached on localhost at the given port.
            socket = new Socket("localhost", port);
            out = socket.getOutputStream();
            in = socket.getInputStream();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
