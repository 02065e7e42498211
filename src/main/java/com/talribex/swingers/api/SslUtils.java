/*
 * Builds a TLS socket factory that trusts exactly the certificates read from the given files. Each
 * one is stored in a fresh keystore under its index as alias ("0", "1" and so on). Any
 * certificate, keystore, IO or TLS setup error is printed and yields null instead of a factory.
 */
package com.talribex.swingers.api;

import com.talribex.swingers.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils
{
    protected static SSLSocketFactory createSslSocketFactory(String[] strCertPaths)
    {
        CertificateFactory certificateFactory;
        try
        {
            certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty keystore, so system certificates are not
            // added.
            keyStore.load(null, null);
            for (int i = 0; i < strCertPaths.length; i++)
            {
                InputStream caInput = FileUtils.openInputStream(strCertPaths[i]);
                keyStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(caInput));
                if (caInput != null)
                {
                    caInput.close();
                }
            }

            SSLContext context = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // No key managers are passed, so the client presents no certificate of its own. A new
            // SecureRandom seeds the TLS context.
            context.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return context.getSocketFactory();
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
        }
        catch (KeyStoreException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
