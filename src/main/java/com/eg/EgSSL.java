/*
 * Changes HTTPS for the whole JVM: enableSSL builds an SSL context around MyX509TrustManager and
 * sets it, with MyHostnameVerifier, as the process-wide default, so every HttpsURLConnection made
 * afterwards without its own settings uses them.
 */
package com.eg;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The <code>EgSSL</code> class.
 * Installs <code>MyX509TrustManager</code> and <code>MyHostnameVerifier</code> as the defaults
 * of <code>HttpsURLConnection</code>.
 */
public class EgSSL {

	private static EgSSL instance;

	public static synchronized EgSSL getInstance() {
		if (instance == null)
			instance = new EgSSL();
		return instance;
	}

	/**
	 * Install the custom trust manager and hostname verifier for HTTPS.
	 */
	public static void enableSSL() {
		try {
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, new TrustManager[] { new MyX509TrustManager() }, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
		} catch (GeneralSecurityException e) {
			// A failure is only printed, which leaves the earlier defaults in place.
			e.printStackTrace();
		}
	}
}
