/*
 * Runs operating-system commands and simple file operations through one lazily created shared
 * instance. Each helper reports differently. console returns the captured output or ERROR. execute
 * and runreturn return the exit code, or a negative number when the process cannot run. runinsh
 * starts a shell command in the background and reports only whether launching worked. The two tap
 * list methods turn tool output into a ';'-separated name string, or null when the command fails.
 */
package helper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Scanner;

//klasse zum ausführen von systemcomands
public class SysInterface {

    private static SysInterface instance;

    public SysInterface() {
        instance = this;

    }

    public static SysInterface getInstance() {
        if (instance == null) {
            // The constructor's side effect assigns instance. Constructing another SysInterface
            // anywhere replaces the shared one.
            new SysInterface();//der konstruktor setzt instance
        }
        return instance;
    }

    public String[] getFilelist(String path) {
        String[] list = new String[0];
        try {
            File dir = new File(path);
            // File.list returns null when path is not a readable directory, so callers can receive
            // null as well as an array.
            list = dir.list();
        } catch (Exception ex) {
        }
        return list;
    }

    public String console(String command, String param) {
        int ok = 0;
        try {
            // command and param are passed as two separate arguments with no shell, so param stays
            // one argument even if it contains spaces. Only standard output is read.
            Process p = new ProcessBuilder(command, param).start();
            Scanner scanner = new Scanner(p.getInputStream());
            String rueck = "";
            while (scanner.hasNext()) {
                rueck += scanner.nextLine() + "\n";
            }
            scanner.close();
            ok = p.waitFor();
            return rueck;
        } catch (Exception e) {
        }
        // ERROR is returned only when starting or reading the process throws. Output from a
        // command that exits with an error is still returned.
        return "ERROR";
    }

    /**
     * names of the tap interfaces, separated by ';'
     *
     * @return
     */
    public String getTapList() {
        String rueck = "";
        Runtime rt = Runtime.getRuntime();
        String[] cmd = {"ifconfig", "-s", "-a"};
        Process proc;
        try {
            proc = rt.exec(cmd);
            proc.waitFor();
        } catch (Exception e) {
            MyLogger.get_Instance().log("EXECUTE ERROR: " + Arrays.toString(cmd), 0);
            return null;
        }
        Scanner scanner = new Scanner(proc.getInputStream());
        while (scanner.hasNext()) {
            rueck += scanner.nextLine() + "\n";
        }
        String[] t = rueck.split("\n");
        String thelist = "";
        //zeile 0 ist die kopfzeile
        for (int i = 1; i < t.length; i++) {
            // Row 0 is the ifconfig -s header. In each later row the text before the first space
            // is the interface name, kept if it contains tap anywhere, e.g. "tap0 1500 ..." adds
            // "tap0;".
            int stop = t[i].indexOf(" ");
            if (stop != -1) {
                t[i] = t[i].substring(0, stop);
                if (t[i].contains("tap")) {
                    thelist += t[i] + ";";
                }
            }
        }
        return thelist;
    }

    /**
     * names of the tap interfaces, separated by ';'
     *
     * @return
     */
    public String getTapListV2() {
        String rueck = "";
        Runtime rt = Runtime.getRuntime();
        String[] cmd = {"ip", "tuntap"};
        Process proc;
        try {
            proc = rt.exec(cmd);
            proc.waitFor();
        } catch (Exception e) {
            MyLogger.get_Instance().log("EXECUTE ERROR: " + Arrays.toString(cmd), 0);
            return null;
        }
        Scanner scanner = new Scanner(proc.getInputStream());
        while (scanner.hasNext()) {
            rueck += scanner.nextLine() + "\n";
        }
        String[] t = rueck.split("\n");
        String thelist = "";
        //keine kopfzeile: "tap0: tap persist ..."
        for (int i = 0; i < t.length; i++) {
            // Each ip tuntap line starts with the device name and a colon, so "tap0: tap persist"
            // adds "tap0;". Every listed device is kept without a tap filter, and the result ends
            // with ';'.
            int stop = t[i].indexOf(":");
            if (stop != -1) {
                t[i] = t[i].substring(0, stop);
                thelist += t[i] + ";";
            }
        }
        return thelist;
    }

    public int execute(String command) {
        int result = 0;
        try {

            // A single-element ProcessBuilder treats the whole string as the program name, so
            // command cannot carry arguments here.
            Process proc = new ProcessBuilder(command).start();
            result = proc.waitFor();

        } catch (IOException ex) {
            return -1;
        } catch (InterruptedException ex) {
            return -1;
        }

        return result;
    }

    public int runreturn(String execs) {
        try {
            Runtime rt = Runtime.getRuntime();
            // Runtime.exec(String) splits on whitespace, so "grep --version" runs grep with one
            // argument. -2 means starting or waiting failed.
            Process proc = rt.exec(execs);
            return proc.waitFor();
        } catch (Exception e) {
            return -2;
        }
    }

    public boolean runinsh(String execs) {
        Runtime rt = Runtime.getRuntime();
        try {
            // The trailing & makes sh run the command in the background, so the exit status is
            // never seen and true means only that sh was launched.
            String[] cmd = {"/bin/sh", "-c", execs + "&"};
            rt.exec(cmd);
        } catch (IOException e) {
            MyLogger.get_Instance().log("EXECUTE ERROR: " + execs, 0);
            return false;
        }
        MyLogger.get_Instance().log("EXECUTE: " + execs, 0);
        return true;
    }

    public void rm(String file) {
        try {
            File target = new File(file);
            // delete signals failure by returning false, which is not checked here.
            target.delete();
        } catch (Exception e) {
        }
    }

    void mkdir(String s) {
        try {
            File dir = new File(s);
            // Creates only the last path element, so its parent must already exist.
            dir.mkdir();
        } catch (Exception e) {
        }
    }
}
