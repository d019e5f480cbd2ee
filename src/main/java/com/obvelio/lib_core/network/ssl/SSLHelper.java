/*
 * Reads X.509 certificates from a list of streams into a fresh in-memory PKCS12 key store, with
 * one trusted-certificate entry per stream.
 */
package com.obvelio.lib_core.network.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;

public class SSLHelper {

    public static KeyStore getKeyStore(List<InputStream> inputStreams) {
        if (inputStreams != null && inputStreams.size() != 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                // Loading with a null stream and a null password initializes an empty store;
                // entries cannot be added before this call.
                keyStore.load(null, null);
                int index = 0;
                for (InputStream trustedCert : inputStreams) {
                    Certificate certificate = certificateFactory.generateCertificate(trustedCert);
                    //alias 证书索引 不能相同
                    keyStore.setCertificateEntry("trust" + Integer.toString(index++), certificate);
                }
                return keyStore;
            } catch (Exception e) {
                // Any parse or key store failure is only printed, and the method then falls
                // through to return null.
                e.printStackTrace();
            } finally {
                // The streams are closed on both the success and the failure path, so callers must
                // not reuse them after this method.
                try {
                    for (InputStream trustedCert : inputStreams) {
                        if (trustedCert != null) {
                            trustedCert.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


}
