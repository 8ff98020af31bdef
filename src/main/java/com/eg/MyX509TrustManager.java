/*
 * Trust manager whose checks return without throwing, which is how an X509TrustManager signals
 * acceptance; EgSSL.enableSSL puts it into its SSL context.
 */
package com.eg;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * The <code>MyX509TrustManager</code> class.
 * Accepts every certificate chain, so WSDLs can be read from hosts with self-signed certificates.
 */
public class MyX509TrustManager implements X509TrustManager {

	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
