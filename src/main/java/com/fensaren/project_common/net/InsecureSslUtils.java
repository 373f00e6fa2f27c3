/*
 * Builds TLS pieces from platform defaults. The socket factory comes from an SSLContext
 * initialized with the managers returned by createTrustAllTrustManagers. Those managers, like the
 * one getDefaultTrustManager picks out, come from the default TrustManagerFactory over the system
 * trust store. The hostname verifier returned is also the platform default.
 */
package com.fensaren.project_common.net;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class InsecureSslUtils {

   public static HostnameVerifier createInsecureHostnameVerifier() {
      return HttpsURLConnection.getDefaultHostnameVerifier();
   }

   public static SSLSocketFactory createInsecureSslSocketFactory() {
      try {
         // Null key managers mean no client certificate is offered; checked exceptions from
         // getInstance or init are rethrown as RuntimeException.
         SSLContext context = SSLContext.getInstance("SSL");
         context.init(null, createTrustAllTrustManagers(), new SecureRandom());
         return context.getSocketFactory();
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   public static TrustManager[] createTrustAllTrustManagers() {
      try {
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         // A null KeyStore makes the factory load the platform's default trusted certificates.
         factory.init((KeyStore) null);
         return factory.getTrustManagers();
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   public static X509TrustManager getDefaultTrustManager() {
      try {
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         factory.init((KeyStore) null);
         TrustManager[] trustManagers = factory.getTrustManagers();
         // Only a result of exactly one X509TrustManager is accepted; any other shape falls
         // through to the exception below.
         if (trustManagers.length == 1) {
            TrustManager manager = trustManagers[0];
            if (manager instanceof X509TrustManager) {
               return (X509TrustManager) manager;
            }
         }

         throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
      } catch (Exception e) {
         // The exception thrown just above is caught here as well, so on any failure the caller
         // gets null rather than an exception and must check for it.
         e.printStackTrace();
         return null;
      }
   }
}
