package connect;

import helper.ConfigHandler;
import helper.MyLogger;
import helper.StaticConfig;

import java.io.File;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Laedt den Keystore aus der Config und baut daraus den SSL-Kontext fuer
 * Order-Server, DB4O-Server und den eigenen DB-Client.
 */
public class CAHandler {

    /**
     * Instanz
     */
    public static CAHandler instance;
    /**
     * SSL-Kontext
     */
    private SSLContext context;

    public CAHandler() {
        instance = this;
    }

    /**
     * Erzeugt den SSL-Kontext aus dem Keystore (Pfad und Passwort aus der Config)
     * @return erfolgreiches Laden
     */
    public boolean createSSLContext() {
        try {
            char[] password = ConfigHandler.getConfig().get_KEYSTORE_PASSWORD().toCharArray();
            KeyStore keystore = KeyStore.getInstance(new File(ConfigHandler.getConfig().get_KEYSTORE_PATH()), password);

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keystore, password);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keystore);

            context = SSLContext.getInstance(StaticConfig.CRYPTPROTOKOL);
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        } catch (Exception e) {
            MyLogger.get_Instance().log("Loading Keystore...FAILED " + e, 0);
            return false;
        }
        MyLogger.get_Instance().log("Loading Keystore...DONE", 0);
        return true;
    }

    public SSLContext get_SSLContext() {
        return context;
    }
}
