/*
 * Supplies a fixed user name and password to the JDK's HTTP authentication callback, building a
 * fresh char array from the stored password each time credentials are requested.
 */
package com.eg.webservice;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * The <code>EgWebServiceAuthenticator.java</code> class.
 *
 */
public class EgWebServiceAuthenticator extends Authenticator {

	private String myUserName;
	private String myPassword;
	
	public EgWebServiceAuthenticator(String uName, String pwd) {
		myUserName = uName;
		myPassword = pwd;
	}
	
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		
		char[] pwdChar = myPassword.toCharArray();
		return new PasswordAuthentication(myUserName, pwdChar); 
		
	}

    
}
