package harness;

import com.db4o.ObjectContainer;
import com.db4o.cs.Db4oClientServer;
import com.db4o.cs.config.ClientConfiguration;
import com.db4o.cs.ssl.SSLSupport;

import data.DataRoot;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * A real server for the tests, in a working directory of its own: set up with
 * "start.sh -config" and keytool, started with start.sh, and ended by process id together with
 * every host program it started there.
 */
public class TestServer implements AutoCloseable {

    public static final String ADMIN_PASSWORD = "adminpw";
    public static final String KEYSTORE_PASSWORD = "storepw";

    public final File dir;
    public final int orderPort;
    public final int dbPort;
    private Process process;
    private final StringBuffer output = new StringBuffer();

    public TestServer() throws Exception {
        dir = Files.createTempDirectory("virwi").toFile();
        orderPort = freePort();
        dbPort = freePort();
    }

    /** The server's own start command; the server's tests run in 002_data. */
    public static String startScript() {
        return System.getProperty("virwi.server.start", new File("start.sh").getAbsolutePath());
    }

    public File keystore() {
        return new File(dir, "data/ca/keystore");
    }

    /** -config with its answers on standard input, then keytool as it says; returns -config's output. */
    public String configure() throws Exception {
        String answers = "qemu-system-x86_64\n" + orderPort + "\n" + dbPort + "\n\n\n"
                + KEYSTORE_PASSWORD + "\n" + ADMIN_PASSWORD + "\n";
        String out = run(answers, startScript(), "-config");
        run("", "keytool", "-genkeypair", "-keystore", keystore().getPath(), "-storepass", KEYSTORE_PASSWORD,
                "-keypass", KEYSTORE_PASSWORD, "-alias", "virwi", "-keyalg", "RSA", "-dname", "CN=localhost");
        return out;
    }

    /** Runs a command in the working directory to its end and returns what it printed. */
    public String run(String input, String... command) throws Exception {
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(input.getBytes());
        }
        String out = new String(p.getInputStream().readAllBytes());
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        return out;
    }

    /** Starts the server and waits until it is ready or has ended. */
    public void start(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(startScript());
        command.addAll(Arrays.asList(args));
        process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = r.readLine()) != null;) {
                    output.append(line).append('\n');
                }
            } catch (Exception e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && process.isAlive()
                && !output.toString().contains("DONE") && !output.toString().contains("ready to serve")) {
            Thread.sleep(100);
        }
        if (!process.isAlive()) {
            reader.join(5000);
        }
    }

    public Process process() {
        return process;
    }

    public String output() {
        return output.toString();
    }

    /** An SSL order connection as the admin; its first reply is the AUTH answer. */
    public Connection login(String password) throws Exception {
        Connection connection = connect();
        connection.auth = connection.query("AUTH admin PASS " + password);
        return connection;
    }

    /** An SSL order connection that trusts the server's keystore. */
    public Connection connect() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(KeyStore.getInstance(keystore(), KEYSTORE_PASSWORD.toCharArray()));
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket("localhost", orderPort);
        socket.setSoTimeout(120000);
        return new Connection(socket);
    }

    /** A db4o client with the admin credentials, over SSL when ssl is set. */
    public ObjectContainer openDatabase(boolean ssl) throws Exception {
        ClientConfiguration configuration = Db4oClientServer.newClientConfiguration();
        configuration.common().updateDepth(99999);
        configuration.common().activationDepth(99999);
        if (ssl) {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(KeyStore.getInstance(keystore(), KEYSTORE_PASSWORD.toCharArray()));
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            configuration.common().add(new SSLSupport(context));
        }
        return Db4oClientServer.openClient(configuration, "localhost", dbPort, "admin", ADMIN_PASSWORD);
    }

    /** The root object the server created, read and stored as the client does. */
    public static DataRoot root(ObjectContainer db) {
        return db.query(DataRoot.class).get(0);
    }

    public static void store(ObjectContainer db, DataRoot root) {
        db.ext().store(root, 99999);
        db.commit();
    }

    /** Makes a tap interface with ip tuntap; false where the machine does not allow it. */
    public static boolean makeTap(String name) throws Exception {
        return new ProcessBuilder("ip", "tuntap", "add", "dev", name, "mode", "tap").start().waitFor() == 0;
    }

    public static void deleteTap(String name) throws Exception {
        new ProcessBuilder("ip", "link", "del", name).start().waitFor();
    }

    /** Whether a process runs whose command line matches the pattern and names this working directory. */
    public boolean running(String pattern) throws Exception {
        Process pgrep = new ProcessBuilder("pgrep", "-a", "-f", pattern).start();
        return new String(pgrep.getInputStream().readAllBytes()).contains(dir.getPath());
    }

    /** Ends every program started in this working directory, then the server, each by its id, and removes the directory. */
    @Override
    public void close() throws Exception {
        Process pgrep = new ProcessBuilder("pgrep", "-f", dir.getPath()).start();
        for (String pid : new String(pgrep.getInputStream().readAllBytes()).split("\\s+")) {
            if (pid.length() > 0) {
                ProcessHandle.of(Long.parseLong(pid)).ifPresent(ProcessHandle::destroyForcibly);
            }
        }
        if (process != null) {
            process.destroy();
            if (!process.waitFor(10, TimeUnit.SECONDS)) {
                process.destroyForcibly();
            }
        }
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** A free TCP port at or above the given one, for a VM's VNC display or monitor. */
    public static int freePort(int from) {
        for (int port = from;; port++) {
            try (ServerSocket s = new ServerSocket(port)) {
                return port;
            } catch (Exception e) {
            }
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** One order connection: a line out, a line back. */
    public static class Connection implements AutoCloseable {
        public final SSLSocket socket;
        public String auth;
        private final Scanner in;

        Connection(SSLSocket socket) throws Exception {
            this.socket = socket;
            in = new Scanner(socket.getInputStream());
        }

        /** The reply line with its "#;#" breaks, or null once the server closed the connection. */
        public String query(String line) throws Exception {
            socket.getOutputStream().write((line + "\n").getBytes());
            return in.hasNextLine() ? in.nextLine() : null;
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }
}
