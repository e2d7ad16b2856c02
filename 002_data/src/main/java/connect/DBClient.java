/*
 * Manages a db4o client connection to a database server on localhost, and keeps the loaded
 * DataRoot in memory. The constructor stores the port and credentials and registers the object as
 * the shared instance. init opens or reopens the connection, adding SSL from CAHandler only when
 * StaticConfig.CRYPT_DB is set. loadDB and each by-name lookup call init first, so every such call
 * works on a fresh connection. createDB stores a new DataRoot and commits it; close commits and
 * then closes.
 */
package connect;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.cs.Db4oClientServer;
import com.db4o.cs.config.ClientConfiguration;
import com.db4o.cs.ssl.SSLSupport;
import com.db4o.query.Query;

import data.CableComplex;
import data.DataRoot;
import data.Switch;
import data.VM;

import helper.MyLogger;
import helper.StaticConfig;

import java.util.List;

import javax.net.ssl.SSLContext;

/**
 *
 * Klasse, welche den Datenbankanfragen verarbeitet und beantwortet
 * Es ist der Client, welcher das direkte Arbeiten mit der Datenbank übernimmt
 *
 */
public class DBClient {


    /**
     * Null until a DBClient is constructed.
     */
    private static DBClient instance;
    /**
     * Zeiger auf die Datenbank
     */
    private ObjectContainer db = null;
    /**
     * Zeiger auf DataRoot in Datenbank
     */
    private DataRoot dataroot;
    /**
     * Port der Datenbank
     */
    private int port;

    private String username;

    public static DBClient getInstance() {
        return instance;
    }
    private char[] password;

    /**
     * Konstruktor
     */
    public DBClient(int port, String username, char[] password) {
        this.port = port;
        this.username = username;
        this.password = password;
        // Each new DBClient replaces the shared instance, so getInstance returns the most recently
        // created one.
        instance = this;
    }

    /**
     * Liefert den im Speicher liegenden Zustand von DataRoot
     * @return DataRoot Daten der Netwerke, etc.
     */
    public DataRoot getData() {
        // Null until createDB or a successful loadDB has assigned it.
        return dataroot;
    }

    /**
     * Initialisiert den Client
     * @return erfolgreiche DB Anbindung
     */
    public boolean init() {
        try {
            // A previous connection is closed first, so repeated calls replace the connection
            // rather than open a second one.
            if (db != null) {
                db.close();
            }
            // The SSL context is fetched even when encryption is off; an exception here also makes
            // init return false.
            SSLContext context = CAHandler.instance.get_SSLContext();

            final ClientConfiguration configuration = Db4oClientServer.newClientConfiguration();
            if (StaticConfig.CRYPT_DB) {
                configuration.common().add(new SSLSupport(context));
            }
            // The password is passed to the db4o API as a String built from the char array.
            db = Db4oClientServer.openClient(configuration, "localhost", port, username, new String(password));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Schließt den Client
     */
    public void close() {
        // Commit comes before close so pending changes reach the server; db must already be open,
        // so init has to have run.
        db.commit();
        db.close();
    }

    /**
     * Erstellt die DB
     * @return erfolgreiche Erstellung
     */
    public boolean createDB() {
        dataroot = new DataRoot();
        try {
            // The second argument is the update depth, so objects reachable from DataRoot are
            // stored down to 900 levels.
            db.ext().store(dataroot, 900);
            db.commit();
        } catch (Exception e) {
            MyLogger.get_Instance().log("ERROR save to  db", 0);
            return false;
        }
        return true;
    }

    /**
     * Laedt von der DB
     * @return erfolgreiches Laden von der DB
     */
    public boolean loadDB() {
        // If reconnecting fails, db is either null or a closed container, and the query below
        // throws; the catch turns that into false.
        init();
        try {
            Query query = db.query();
            query.constrain(DataRoot.class);
            ObjectSet<DataRoot> datal = query.execute();
            // When no DataRoot is stored, dataroot keeps its previous value.
            if (datal.isEmpty()) {
                return false;
            }
            long time = System.currentTimeMillis();
            // Only the first stored DataRoot is used; the elapsed time of this fetch is printed in
            // milliseconds.
            dataroot = datal.get(0);
            time = System.currentTimeMillis() - time;
            System.out.println(time+"");

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public Switch loadSwitch(String name) {
        init();
        try {
            Query query = db.query();
            query.constrain(Switch.class);
            // The name must match exactly. No hit, more than one hit, or any exception all yield
            // null; the duplicate case and the exception are logged.
            query.descend("name").constrain(name);
            // descend("name") constrains the field called name on the stored Switch objects.
            List<Switch> datal = query.execute();
            if (datal.isEmpty()) {
                return null;
            }
            if (datal.size() != 1) {
                MyLogger.get_Instance().log("ERROR Found more then 1 switch with unique name", 0);
                return null;
            }
            return datal.get(0);
        } catch (Exception e) {
            MyLogger.get_Instance().log("ERROR loading switch " + name + " from db: " + e, 0);
            return null;
        }
    }

    /**
     * Works like loadSwitch, but several hits also return null without any log entry.
     */
    public VM loadVM(String name) {
        init();
        try {
            Query query = db.query();
            query.constrain(VM.class);
            query.descend("name").constrain(name);
            List<VM> datal = query.execute();
            if (datal.isEmpty()) {
                return null;
            }
            if (datal.size() != 1) {
                return null;
            }
            return datal.get(0);
        } catch (Exception e) {
            MyLogger.get_Instance().log("ERROR loading VM " + name + " from db: " + e, 0);
            return null;
        }
    }

    /**
     * CableComplex names are built in its constructor as CABLE_, the network name, an underscore
     * and the id. For example, network "lab" with id 3 gives "CABLE_lab_3".
     */
    public CableComplex loadCable(String name) {
        init();
        try {
            Query query = db.query();
            query.constrain(CableComplex.class);
            query.descend("name").constrain(name);
            List<CableComplex> datal = query.execute();
            if (datal.isEmpty()) {
                return null;
            }
            if (datal.size() != 1) {
                return null;
            }
            return datal.get(0);
        } catch (Exception e) {
            MyLogger.get_Instance().log("ERROR loading cable " + name + " from db: " + e, 0);
            return null;
        }
    }



}
