package connect;

import helper.ConfigElement;
import helper.ConfigHandler;
import helper.MyLogger;
import helper.StaticConfig;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the SSL context for the order and database connections. It trusts the certificates in
 * the files that the configured servers name (ConfigElement.certfile, made from the server
 * keystore with keytool -exportcert -rfc). A missing or unreadable file is skipped.
 */
public class CAHandler {

    private static CAHandler instance;

    private SSLContext context;

    public CAHandler() {
        instance = this;
    }

    public static CAHandler getInstance() {
        return instance;
    }

    public SSLContext get_SSLContext() {
        return context;
    }

    /**
     * @return false only when no context can be built
     */
    public boolean init() {
        try {
            KeyStore truststore = KeyStore.getInstance(KeyStore.getDefaultType());
            truststore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Vector servers = ConfigHandler.getConfig().getFullData();
            for (int i = 0; i < servers.size(); i++) {
                String certfile = ((ConfigElement) servers.get(i)).certfile;
                try (FileInputStream in = new FileInputStream(certfile)) {
                    int nr = 0;
                    for (Certificate cert : factory.generateCertificates(in)) {
                        truststore.setCertificateEntry(i + "-" + nr++, cert);
                    }
                } catch (Exception e) {
                    MyLogger.get_Instance().log("Loading Certificate " + certfile + "... FAILED", 0);
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(truststore);
            context = SSLContext.getInstance(StaticConfig.CRYPT_PROTOKOL);
            context.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
            MyLogger.get_Instance().log("Creating SSL Context... FAILED " + e, 0);
            return false;
        }
        return true;
    }
}
