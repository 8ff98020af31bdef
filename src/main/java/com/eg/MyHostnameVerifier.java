/*
 * Hostname check that ignores both its arguments; EgSSL.enableSSL installs it as the default for
 * HttpsURLConnection.
 */
package com.eg;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * The <code>MyHostnameVerifier</code> class.
 * Accepts every host, so a certificate need not match the host it is served from.
 */
public class MyHostnameVerifier implements HostnameVerifier {

	public boolean verify(String hostname, SSLSession session) {
		return true;
	}
}
