/*
 * Builds a TLS server socket factory from a PKCS12 bundle and its passphrase. The static factories
 * read a byte array, a stream, a file or an HTTP GET response fully into memory and wrap the bytes
 * in a ByteArrayInputStream. The no-argument newSSLSocketFactory loads that stream as a keystore
 * and uses it both as the server's key material and as its trust store.
 */
package text2barcode.modules.tcp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Objects;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import juno.http.HttpRequest;
import juno.http.HttpResponse;
import juno.io.IOUtils;

public class CertificateIdentity {
    /**
     * KeyStore.load reads from this stream's current position, and nothing here resets it between
     * loads.
     */
    public final InputStream p12;
    /**
     * The same passphrase unlocks the keystore and recovers the private keys in the key manager
     * factory.
     */
    public final char[] passphrase;


    public CertificateIdentity(InputStream p12, char[] passphrase) {
        this.p12 = p12;
        this.passphrase = passphrase;
    }

    public KeyStore loadKeyStore() throws CertificateException, IOException, NoSuchAlgorithmException, KeyStoreException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(p12, passphrase);
        return store;
    }

    public SSLServerSocketFactory newSSLSocketFactory(KeyStore loadedKeyStore, KeyManager[] keyManagers) throws IOException {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trusting the identity's own keystore means only certificates held in the PKCS12
            // bundle count as trusted peers.
            trustManagerFactory.init(loadedKeyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes the context use its default source of randomness.
            sslContext.init(keyManagers, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getServerSocketFactory();
        } catch (Exception e) {
            // Only the message is carried into the IOException, not the original exception as its
            // cause.
            throw new IOException(e.getMessage());
        }
    }

    public SSLServerSocketFactory newSSLSocketFactory() throws IOException {
        try {
            KeyStore keystore = loadKeyStore();
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The keys must be protected by the same passphrase as the store itself.
            keyManagerFactory.init(keystore, passphrase);
            return newSSLSocketFactory(keystore, keyManagerFactory.getKeyManagers());
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    public static byte[] readBytesFromURL(URL url) throws Exception {
        HttpRequest request = new HttpRequest("GET", url.toString());
        // Try-with-resources closes the response after the whole body has been read into memory.
        try (HttpResponse responseBody = request.execute()) {
            return responseBody.readBytes();
        }
    }

    public static CertificateIdentity fromP12Data(byte[] p12Data, String passphrase) throws Exception {
        Objects.requireNonNull(p12Data, "HTTPS certificate cannot be null");
        ByteArrayInputStream p12 = new ByteArrayInputStream(p12Data);
        // A null passphrase throws a NullPointerException here, because toCharArray is called on
        // it.
        return new CertificateIdentity(p12, passphrase.toCharArray());
    }

    public static CertificateIdentity fromP12InputStream(InputStream p12Stream, String passphrase) throws Exception {
        Objects.requireNonNull(p12Stream, "HTTPS certificate cannot be null");
        // The caller's stream is closed once it has been fully read.
        try (InputStream in = p12Stream) {
            return fromP12Data(IOUtils.readByteArray(in), passphrase);
        }
    }

    public static CertificateIdentity fromP12File(File p12File, String passphrase) throws Exception {
        Objects.requireNonNull(p12File, "HTTPS certificate cannot be null");
        try (FileInputStream in = new FileInputStream(p12File)) {
            return fromP12Data(IOUtils.readByteArray(in), passphrase);
        }
    }

    public static CertificateIdentity fromP12URL(URL p12URL, String passphrase) throws Exception {
        Objects.requireNonNull(p12URL, "HTTPS certificate cannot be null");
        byte[] p12Data = readBytesFromURL(p12URL);
        return fromP12Data(p12Data, passphrase);
    }
}
