package clienttest;

import gui.ConnectFrame;
import gui.GUI;

import static org.junit.Assert.assertTrue;

import harness.TestServer;

import helper.ConfigElement;
import helper.ConfigHandler;
import helper.MyLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import main.Main;

import org.junit.After;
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

    /** The entries of a list as it shows them. */
    protected static List<String> items(JList<?> list) throws Exception {
        return read(() -> {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                items.add(String.valueOf(list.getModel().getElementAt(i)));
            }
            return items;
        });
    }

    /** Selects an entry of a list with a click, as the user does. */
    protected static void pick(JList<?> list, String entry) throws Exception {
        edt(() -> {
            list.setSelectedValue(entry, true);
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
        });
    }

    /** Runs an action on the event thread that ends the client with System.exit; returns "exit <status>". */
    protected static String exit(Runnable action) throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            edt(action);
            return "no exit";
        } catch (InvocationTargetException e) {
            return e.getCause().getMessage();
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Moves the pointer to (x, y) of a panel and clicks there, later, as a click may open a modal dialog. */
    protected static void clickAt(Component panel, int x, int y) throws Exception {
        Point p = read(panel::getLocationOnScreen);
        new Robot().mouseMove(p.x + x, p.y + y);
        SwingUtilities.invokeLater(() -> {
            panel.dispatchEvent(mouse(panel, MouseEvent.MOUSE_PRESSED, x, y));
            panel.dispatchEvent(mouse(panel, MouseEvent.MOUSE_RELEASED, x, y));
        });
    }

    protected static MouseEvent mouse(Component c, int id, int x, int y) {
        return new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    /** Ends the program the client started whose command line has the text, and what runs in it, by pid; returns its command line. */
    protected static String endChild(String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            Optional<ProcessHandle> child = ProcessHandle.current().children()
                    .filter(p -> p.info().commandLine().orElse("").contains(text)).findFirst();
            if (child.isPresent()) {
                String line = child.get().info().commandLine().orElse("");
                child.get().descendants().forEach(ProcessHandle::destroy);
                child.get().destroy();
                return line;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no program with " + text);
    }

    /** Ends any xterm the client started that a failed check left behind. */
    @After
    public void endXterms() {
        ProcessHandle.current().children().filter(p -> p.info().command().orElse("").endsWith("/xterm")).forEach(p -> {
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        });
    }

    /** Waits up to 30 seconds for the condition. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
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
