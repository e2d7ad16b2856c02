package clienttest;

import gui.ConnectFrame;
import gui.GUI;

import harness.TestServer;

import helper.ConfigElement;
import helper.ConfigHandler;
import helper.MyLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import main.Main;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The client tests: a real server started with its own start command, the client started as its
 * users start it in its working directory (config and the server's certificate file there), and
 * the real windows driven through their component trees.
 */
public abstract class ClientTestBase {

    protected static TestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestServer();
        server.configure();
        server.start();
        server.run("", "keytool", "-exportcert", "-rfc", "-keystore", server.keystore().getPath(), "-storepass",
                TestServer.KEYSTORE_PASSWORD, "-alias", "virwi", "-file", new File("cert").getAbsolutePath());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        server.close();
    }

    /** The test server as an entry of the client's server list. */
    protected static ConfigElement localServer() {
        return new ConfigElement("local", "localhost", server.dbPort, server.orderPort, "admin", "cert", false, "", "", 22);
    }

    /** Writes the client's config with these servers, starts the client and returns its login window. */
    protected static ConnectFrame startClient(String[] args, ConfigElement... servers) throws Exception {
        new MyLogger().init();
        ConfigHandler.load();
        ConfigHandler.getConfig().setFullData(new Vector<>(Arrays.asList(servers)));
        ConfigHandler.save();
        Main.main(args);
        return (ConnectFrame) waitWindow(w -> w instanceof ConnectFrame);
    }

    /** Starts the client with the test server as its only entry and logs in as the admin. */
    protected static GUI login(String... args) throws Exception {
        ConnectFrame frame = startClient(args, localServer());
        edt(() -> find(frame, JPasswordField.class, f -> true).setText(TestServer.ADMIN_PASSWORD));
        later(button(frame, "Connect"));
        return (GUI) waitWindow(w -> w instanceof GUI);
    }

    /** Runs on the event thread and waits for it. */
    protected static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    protected static <T> T read(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** Clicks later on the event thread, for buttons that open a modal dialog. */
    protected static void later(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Clicks on the event thread, then lets a modal dialog that closed hand back to its opener. */
    protected static void click(AbstractButton b) throws Exception {
        edt(b::doClick);
        edt(() -> {
        });
    }

    /** All components of the type in the tree, in tree order. */
    protected static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(all(c, type));
            }
        }
        return found;
    }

    protected static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        for (T c : all(root, type)) {
            if (test.test(c)) {
                return c;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " found in " + root.getClass().getSimpleName());
    }

    /** A button by its text or tool tip. */
    protected static AbstractButton button(Component root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()) || text.equals(b.getToolTipText()));
    }

    /** A component of a window by the name of its field. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new AssertionError("no field " + name);
    }

    protected static void setText(Object owner, String name, String text) throws Exception {
        JTextComponent c = field(owner, name);
        edt(() -> c.setText(text));
    }

    /** Waits until a showing window passes the test. */
    protected static Window waitWindow(Predicate<Window> test) throws Exception {
        for (int i = 0; i < 600; i++) {
            Window w = read(() -> {
                for (Window each : Window.getWindows()) {
                    if (each.isShowing() && test.test(each)) {
                        return each;
                    }
                }
                return null;
            });
            if (w != null) {
                return w;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("window did not show");
    }

    protected static JDialog waitDialog(String title) throws Exception {
        return (JDialog) waitWindow(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
    }

    /** Waits for a message box, closes it with its button and returns its message. */
    protected static String message() throws Exception {
        Window w = waitWindow(each -> !all(each, JOptionPane.class).isEmpty());
        JOptionPane pane = all(w, JOptionPane.class).get(0);
        click(all(pane, JButton.class).get(0));
        return String.valueOf(pane.getMessage());
    }
}
