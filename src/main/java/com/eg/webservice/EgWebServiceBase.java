/*
 * Loads a WSDL over HTTP or HTTPS, parses it into a javax.wsdl Definition and turns its services,
 * bindings and schema types into per-operation HashMaps that can be rendered as sample SOAP
 * requests. The constructor works in a fixed order. It fetches and parses the document, then
 * builds the Definition, letting the WSDL reader fetch the URL itself when that parse fails.
 * Finally it collects services, types and operations. The collected operations, the schema prefix
 * and the target namespace are instance state read by getSOAPRequest. The static invokeOperation
 * posts a caller-built envelope to an endpoint and returns the reply as text, while connect
 * installs JVM-wide defaults for authentication, cookies and HTTPS.
 */
package com.eg.webservice;

import com.eg.Base64Coder;
import com.eg.EgSSL;
import com.eg.MyHostnameVerifier;
import com.eg.MyX509TrustManager;
import com.eg.webservice.util.EgSOAPUtil;
import com.eg.webservice.util.EgWSDLUtil;
import com.ibm.wsdl.MessageImpl;
import com.ibm.wsdl.PartImpl;
import com.ibm.wsdl.extensions.schema.SchemaImportImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * 
 * The <code>EgWebServiceBase</code> class.
 *
 */
public class EgWebServiceBase{
	
	/**
	 * URL the WSDL is fetched from; also the base URI when the parsed DOM is turned into a
	 * Definition.
	 */
	private String wsdlUrl;
	/**
	 * Credentials for the WSDL fetch; null, empty or "none" in any case means no Authenticator is
	 * installed.
	 */
	private String userName;
	private String passWord;
	
    /**
     * Operation maps gathered from every binding of every service without duplicates;
     * populateInputs adds InputType, HeaderInputType and input keys to them in place.
     */
    private ArrayList operations ;
    private QName portType;
    /**
     * Service name mapped to a HashMap holding, under that same name, a list of port maps with a
     * "Binding" QName, plus an "Operations" entry once getAllOperations has run.
     */
    private HashMap services;
    /**
     * DOM of the fetched WSDL; stays null when the fetch or parse fails.
     */
    private Document dom;
    private Definition defn;
    private HashMap userDefinedDataTypes;
    /**
     * Target namespace and XML Schema prefix of the Definition, passed into every generated SOAP
     * request.
     */
    private String targetNamespace;
    private String prefix;
    private Types types;
    /**
     * Status of the last WSDL fetch: the HTTP code, or 503, 404 or 500 chosen by connect when
     * opening the connection throws.
     */
    private int responseCode = 0;
    /**
     * Opened by connect and closed by disconnect after each fetch in getWSDLDocument.
     */
    private HttpURLConnection connection = null;

    /**
     * Loads nothing; every field stays null.
     */
    public EgWebServiceBase() {
    }
    
    /**
     * Loads the WSDL and collects its services, types and operations.
     */
    public EgWebServiceBase(String WSDL_URL, String uName, String pwd) {
    	
    	this.wsdlUrl = WSDL_URL;
                
        userName = uName;
        passWord = pwd;
        
        operations = new ArrayList();
        services = new HashMap();
        userDefinedDataTypes = new HashMap();  
        
        // On a failed fetch or parse the WSDL reader loads the URL itself, so a Definition can
        // still be built without the DOM.
        boolean gotDocument = getWSDLDocument();
        boolean gotDefinition = false;
        		
        if(gotDocument) {
        	gotDefinition = createDefinition();
        } else {
            gotDefinition = createDefinition(true);
        }

        // Without a Definition nothing is collected and operations stays an empty list, which main
        // treats as nothing to print.
        if(gotDefinition)
        getOperations();
        
    }
    
    
    /**
     * get WSDLDocument
     */
    private boolean getWSDLDocument() {
    	
    	boolean flag = false;
    	if(connect()) {	
        	try {
        		
        		// Reads the body of the connection opened by connect; an HTTP error status makes
        		// this throw, ending in the catch with a false result.
        		InputStream inStream = connection.getInputStream();
        		 
        		InputSource in = new InputSource(inStream);
        		// The system id lets relative references in the document resolve against the WSDL
        		// URL.
        		in.setSystemId(wsdlUrl.toString()); 

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                dbf.setValidating(false);
                // Do not resolve external entities from the remote document
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                DocumentBuilder db = dbf.newDocumentBuilder();
                dom = db.parse(in);
        		
                flag = true;
                
        	} catch (Exception e) {
        		flag = false;
        		// Returning here still runs the finally block, so the connection is closed on
        		// every path.
        		return flag;
        	} finally {
        		disconnect();
        	}
        	
        } else {
        	// connect may have created a connection before failing, so it is closed here as well.
        	disconnect();
        	flag = false;
        }
    	
    	return flag;
    }
    
    /**
     * Opens a GET connection to the WSDL URL, setting up authentication
     * and HTTPS handling as needed.
     */
    private boolean connect() {
    	
    	// Installs a process-wide Authenticator only when both values are non-empty and neither
    	// equals "none" ignoring case; otherwise any earlier default stays in place.
    	if(userName != null && userName.length() > 0 && !userName.equalsIgnoreCase("none")
    		&& passWord != null && passWord.length() > 0 && !passWord.equalsIgnoreCase("none")) {
    		
    		Authenticator.setDefault(new EgWebServiceAuthenticator(userName, passWord));
    	}
    	
    	boolean flag = false;
    	URL urldata = null;
    	try {
	    	urldata = new URL(wsdlUrl);
			// Replaces the JVM-wide cookie handler with one that accepts every cookie, affecting
			// all later URL connections in the process.
			CookieHandler.setDefault (new CookieManager (null, CookiePolicy.ACCEPT_ALL));
	        String protocol = urldata.getProtocol();
	        protocol = protocol.toLowerCase();
			
			// Reset before each attempt so a failure below never reports the previous fetch's
			// code.
			responseCode = 0;
	
	        if (protocol.equals("https")) {
	        	
	        	// Install the custom trust manager and hostname verifier for HTTPS
	        	EgSSL.getInstance();
	     		EgSSL.enableSSL();
			
				SSLSocketFactory sf = (SSLSocketFactory)SSLSocketFactory.getDefault();
				
			  	MyX509TrustManager manager = new MyX509TrustManager();
			  	KeyManager [] km = null;
			  	TrustManager [] tma = {manager};
	
			  	// The context uses MyX509TrustManager and no client key managers; its socket
			  	// factory and MyHostnameVerifier then become the defaults for every later
			  	// HttpsURLConnection in the JVM.
			  	SSLContext sc = SSLContext.getInstance("SSL");
			  	sc.init(km, tma, new SecureRandom());
			  	SSLSocketFactory sf1 = sc.getSocketFactory();

			  	HttpsURLConnection.setDefaultSSLSocketFactory(sf1);
			  	HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());     		

	        }
	        // From here, we can establish connection 
	        // with the already set https settings or the normal connection settings
    	} catch (KeyManagementException e1) {
			// A malformed URL leaves urldata null, so openConnection below throws and the generic
			// catch reports 500.
			e1.printStackTrace();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
        
        try {
        	
    		connection = (HttpURLConnection) urldata.openConnection();
    		connection.setRequestMethod("GET");
    		// Output is enabled but nothing is written, so the request goes out as a GET with no
    		// body.
    		connection.setDoOutput(true);
    		connection.setDoInput(true);
    		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    		connection.setRequestProperty("Content-length", "0");
    		// Only the connect phase is limited, to 60 seconds; reading the body uses the default
    		// read timeout.
    		connection.setConnectTimeout(60000);
			connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:25.0) Gecko/20100101 Firefox/25.0" );
    		
    		connection.connect();
    		
    		// getResponseCode sends the request and reads the status line; a 4xx or 5xx status
    		// still counts as connected, and the failure shows up when getWSDLDocument reads the
    		// body.
    		responseCode = connection.getResponseCode();
    		
    		flag = true;

        } catch (ConnectException ce) {
        	// Example: a refused connection maps to 503, a missing resource to 404, anything else,
        	// including a null URL, to 500.
        	responseCode = HttpURLConnection.HTTP_UNAVAILABLE;
        	flag = false;
        } catch (FileNotFoundException fe) {
        	responseCode = HttpURLConnection.HTTP_NOT_FOUND;
        	flag = false;
        } catch (Exception e) {
        	responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
        	flag = false;
        }

        return flag;
    }
    
    /**
     * Disconnect the connection
     */
    private void disconnect() {
    	
    	// Errors while closing are swallowed so cleanup never changes the fetch result.
    	try {
	    	if(connection != null)
	    		connection.disconnect();
    	} catch (Exception e) {}
    }
    
    /**
     * Create Definition
     */
    private boolean createDefinition(boolean result) {
    	
    	boolean flag = false;
    	try {

    		// Lets the WSDL reader fetch and parse wsdlUrl by itself with no context URI,
    		// independent of connect and the DOM.
    		WSDLFactory factory = WSDLFactory.newInstance();
            WSDLReader reader = factory.newWSDLReader();
            defn = reader.readWSDL(null , wsdlUrl);            
            
            flag = true;
		} catch (WSDLException e) {
            // A failure is only logged; the false result stops the constructor from collecting
            // operations.
            System.out.println("Cannot Create Definitions..." + e.getMessage());
            e.printStackTrace();
        }
    	
    	return flag;
    }
    
    /**
     * Create Definitions
     */
    private boolean createDefinition() {
    	
    	boolean flag = false;
    	try {

    		WSDLFactory factory = WSDLFactory.newInstance();
            WSDLReader reader = factory.newWSDLReader();
            // The parsed DOM is passed with wsdlUrl as its base, so relative imports in the WSDL
            // resolve against the original location.
            defn = reader.readWSDL(wsdlUrl ,dom.getDocumentElement());            

            flag = true;
		} catch (WSDLException e) {
            System.out.println(" Cann't Create Definitions..");
            e.printStackTrace();
        }
    	
    	return flag;
    }
    
    /**
     * Order matters: services must be filled before getAllOperations walks them, and types before
     * getAllElementValues reads the schemas.
     */
    private void getOperations() {
    	
    	targetNamespace = defn.getTargetNamespace();
    	// Looks up the prefix the WSDL declares for the XML Schema namespace, e.g. "xsd" when the
    	// root declares xmlns:xsd for it.
    	prefix = defn.getPrefix("http://www.w3.org/2001/XMLSchema");
    	
    	// Get all services 
        getAllServices();
        // Get all Types 
        getAllTypes();        
        // Get all Operations 
        getAllOperations();        
    }
    
    public String getTargetNamespace() {
    	return targetNamespace;
    }
    
    public String getPrefix() {
    	return prefix;
    }
    
    /**
     * Returns the live map rather than a copy, as getWsdlOperations does for the list, so caller
     * changes affect this instance.
     */
    public HashMap getWsdlServices() {
    	return services;
    }
    
    public ArrayList getWsdlOperations() {
    	return operations;
    }
    
    /**
     * get All Services
     */
    public HashMap getAllServices() {
    	
    	// Overwrites the services field with what EgWSDLUtil returns for the current Definition.
    	services = EgWSDLUtil.getAllServices(defn);
    	return services;
    }
    
    /**
     * Get All Types
     */
    public Types getAllTypes() {
    	
    	// types may be null, in which case getAllElementValues yields an empty list.
    	types = EgWSDLUtil.getAllTypes(defn);
    	return types;
    }
    
    /**
     * All Operations
     */
    public ArrayList getAllOperations() {
    	
    	ArrayList operationList = null;
    	
        // Each service's entry under its own name holds its port maps; a service without one is
        // skipped and gets no "Operations" entry.
        Iterator keys = services.keySet().iterator();
        while (keys.hasNext()) {
            String keyName = (String) keys.next();
            HashMap serviceInfo = (HashMap) services.get(keyName);
            ArrayList innerList = (ArrayList) serviceInfo.get(keyName);
            if (innerList == null) {
                continue;
            }
            for (int k = 0; k < innerList.size(); k++) {
                HashMap innerMap = (HashMap) innerList.get(k);
                QName binding = (QName) innerMap.get("Binding");
                // Ports without a binding QName contribute no operations.
                if (binding != null) {

                	operationList = EgWSDLUtil.getAllOperations(defn, binding);
                	if (operationList != null) {
                        for (int j = 0; j < operationList.size(); j++) {
                            Object operationObject = operationList.get(j);
                            // Duplicates are found with equals, so a map equal to one already
                            // collected from another binding is dropped.
                            if (operations.contains(operationObject) == false) {
                                 operations.add(operationObject);
                            }
                        }
                    }
                }
            }
            	
            // Schema node lists are rebuilt for each service, and both passes below revisit every
            // operation collected so far, including those of earlier services.
            ArrayList allNodeList = getAllElementValues();

            Iterator itr = operations.iterator();
            while (itr.hasNext()) {
                HashMap operation = (HashMap) itr.next();
                // populateInputs changes the map in place and returns the same object, so the
                // reassignment only updates the local variable.
                operation = populateInputs(operation);
            }
            itr = operations.iterator();
            while (itr.hasNext()) {
                HashMap operation = (HashMap) itr.next();
                // The returned map is not stored back into the list; only changes made to the
                // passed map remain.
                operation = getInputMap(operation, allNodeList);
            }
            // Every service receives the same list object, holding the operations of all services
            // processed so far.
            serviceInfo.put("Operations", operations);
        }

        return operations;
    }
    
    /**
     * Get Inputs
     * @param operation
     * @return the operation
     */
    private HashMap populateInputs(HashMap operation) {

        // The operation's PortType QName selects the port type whose operation of the same name
        // supplies the input message.
        QName portTypeKey = (QName)operation.get("PortType");

        PortType port = defn.getPortType(portTypeKey);

        List portOperations = port.getOperations();

        Map wsdlMessage = EgWSDLUtil.getAllMessages(defn);
        String operationName = (String) operation.get("OperationName");
        for (int i = 0; i < portOperations.size(); i++) {
            Operation portOperation = (Operation) portOperations.get(i);
            if (portOperation.getName().equals(operationName)) {

                Map parts = null;
                if (portOperation.getInput().getMessage() != null) {
                    parts = portOperation.getInput().getMessage().getParts();
                    // For a named header message each part's element local name is written to
                    // HeaderInputType, so with several parts the last one iterated wins; a part
                    // that throws, such as one with no element name, is skipped.
                    QName headerName = (QName)operation.get("soapheader");
                    if (headerName != null) {
                        MessageImpl messimpl = (MessageImpl)wsdlMessage.get(headerName);
                        Map messagePart = messimpl.getParts();
                        Iterator partkeys = messagePart.keySet().iterator();
                        while (partkeys.hasNext()) {
                            PartImpl im = (PartImpl)messagePart.get(partkeys.next());
                            try {
                                    operation.put("HeaderInputType", im.getElementName().getLocalPart());
                            } catch (Exception e) {}
                        }
                    }

                    Iterator keys = parts.keySet().iterator();
                    // Only the first part in the map's iteration order decides the input type.
                    if (keys.hasNext()) {
                        PartImpl part = (PartImpl)parts.get(keys.next());
                        QName elementQName = part.getElementName();
                        // Example: a part declared with element tns:GetRate gives InputType
                        // "GetRate"; a part declared by type keeps the whole parts map under
                        // "input" and uses the operation name as InputType.
                        if (elementQName != null) {
                            operation.put("InputType", part.getElementName().getLocalPart());
                        } else {
                            operation.put("input", parts);
                            operation.put("InputType", operationName);
                        }
                    }
                }
            }
        }
        return operation;
    }


    /**
     * Get all nodes
     */
    public ArrayList getAllElementValues() {
    	
    	ArrayList arr = new ArrayList();
    	// No types section means no schemas, so the list stays empty.
    	if(types != null) {
    		
    		List childElements = types.getExtensibilityElements();
    		Iterator keys = childElements.iterator();
    		
    		while(keys.hasNext()) {
    			
    			try {
	    			// Extensibility elements that are not schemas fail this cast and are skipped
	    			// by the catch.
	    			Schema schema = (Schema)keys.next();
	    			
	    			// Each top-level schema gets its own visited list, so an import shared by two
	    			// schemas is walked once for each.
	    			ArrayList schemaImport = new ArrayList();
	    			
	    			arr.addAll(getallNodeValues(schema, schemaImport));
    			} catch(ClassCastException e) {}
    		}
    		
    	} else {
    		
    		return arr;
    	}
    	
    	return arr;
    }
    
    /**
     * Collects the element, complexType and simpleType node lists of a schema
     * and of the schemas it imports, skipping locations already visited.
     */
	private ArrayList getallNodeValues(Schema schema, ArrayList schemaLoc) {
		
		// A flat list of NodeLists: this schema's element, complexType and simpleType lists in
		// that order, then those of each imported schema, depth first.
		ArrayList allMainNodeLists = new ArrayList();

        Element schemaElement = schema.getElement();		
        // getElementsByTagName matches qualified names at any depth, so an xs:schema root is
        // searched for xs:element and similar; unprefixed schemas use the bare names.
        String prefix = schema.getElement().getPrefix();
        if (prefix != null) {
                allMainNodeLists.add(schemaElement.getElementsByTagName(prefix + ":element"));
                allMainNodeLists.add(schemaElement.getElementsByTagName(prefix+":complexType"));
                allMainNodeLists.add(schemaElement.getElementsByTagName(prefix+":simpleType"));
        } else {
                allMainNodeLists.add(schemaElement.getElementsByTagName("element"));
                allMainNodeLists.add(schemaElement.getElementsByTagName("complexType"));
                allMainNodeLists.add(schemaElement.getElementsByTagName("simpleType"));
        }

        Map schemaImports = schema.getImports();
        if (!schemaImports.isEmpty()) {
            Iterator schemakeys = schemaImports.keySet().iterator();
            while(schemakeys.hasNext()) {
                List schemaValues = (List) schemaImports.get(schemakeys.next());
                Iterator itr = schemaValues.iterator();
                while(itr.hasNext()) {
                    SchemaImportImpl schemaImpl = (SchemaImportImpl) itr.next();
                    String schemaLocation = schemaImpl.getSchemaLocationURI();
                    // Imports are followed only for a location not yet seen, and recording it
                    // before recursing stops import cycles; an import without a location is never
                    // followed.
                    if (schemaLocation != null && !schemaLoc.contains(schemaLocation)) {
                        schemaLoc.add(schemaLocation);
                        Schema schemaRef = schemaImpl.getReferencedSchema();
                        allMainNodeLists.addAll(getallNodeValues(schemaRef, schemaLoc));
                    }
                }
            }
            return allMainNodeLists;
        }

        return allMainNodeLists;
    }

    private HashMap getInputMap(HashMap operation, ArrayList nodeListArray) {
    	
    	return EgWSDLUtil.getInputMap(operation, nodeListArray);
    }

    
    /**
     * getSOAPRequest
     * @param operation
     * @param params
     * @return the SOAP Request
     */
    public String getSOAPRequest(HashMap operation, Hashtable params) {
    	
    	// Uses the schema prefix and target namespace read at load time together with the given
    	// params.
    	return EgSOAPUtil.getSOAPRequest(operation, prefix, targetNamespace, params);
    }
    
    /**
     * getSOAPRequest
     * @param operation
     * @return the SOAP Request
     */
    public String getSOAPRequest(HashMap operation) {
    	
    	return EgSOAPUtil.getSOAPRequest(operation, prefix, targetNamespace);
    }

    public static void main(String [] args) {
    	
    	// With one argument the credentials stay "None"; exactly three also set user and password;
    	// two or more than three use only the URL.
    	int argsLen = args.length;
    	
    	String testUrl = "http://currencyconverter.kowabunga.net/converter.asmx?WSDL"; // URL
    	String userName = "None";
    	String passWord = "None";
    	
    	if(argsLen > 0) {
    		testUrl = args[0];
    		if(argsLen == 3) {
    			userName = args[1];
    			passWord = args[2];
    		}
    	}
    	// With no arguments the usage text is printed and the built-in URL is still loaded.
    	if(argsLen == 0) {
    		System.out.println("=====================================================================================");
    		System.out.println("                         Acme Web Service Monitring                                    ");
    		System.out.println("=====================================================================================");
    		System.out.println("USAGE :");
    		System.out.println("         java EgWebServiceBase  <<WSDL_URL>>  <<USER_NAME>>  <<PASS_WORD>>");
    		System.out.println("  (e.g) ");
    		System.out.println("         java EgWebServiceBase " + testUrl);
    		System.out.println("=====================================================================================");
    	}
    	
    	EgWebServiceBase wsclient = new EgWebServiceBase(testUrl, userName, passWord);
		
    	ArrayList operationArrList = wsclient.getWsdlOperations();
    	
    	// Nothing is printed when no operations were collected, e.g. when the WSDL could not be
    	// read.
    	if (wsclient.getWsdlOperations() == null || wsclient.getWsdlOperations().size() <= 0) {
    		return;
    	}

        for (int k = 0; k < operationArrList.size(); k++) {
            HashMap operation = (HashMap)operationArrList.get(k);
            String SOAPReq = wsclient.getSOAPRequest(operation);
            
            String operationName = (String) operation.get("OperationName");
            if(operation.containsKey("Input")) {

            	// The "Input" entry is expected to be a HashMap; any other type is reported by the
            	// catch and the loop moves on.
            	try {
	            	HashMap inputHashTable = (HashMap)operation.get("Input");
	                 Set keys = inputHashTable.keySet();
	                 
	                 Iterator thisItr = keys.iterator();
	                 while(thisItr.hasNext()) {
	                	 
	                	 String s = (String)thisItr.next();
	                	 
	                 }
            	} catch (Exception ee) {
            		ee.printStackTrace();
            	}
            } else {
            	System.out.println(" This Operation doesn't have any inputs");
            }
            
            System.out.print("\n operationName : " + operationName);
            String soapActionUrl = (String)operation.get("SOAPAction");
            if(soapActionUrl != null && soapActionUrl.length() > 0) {
            	System.out.println("\t SOAP Action URL : " + soapActionUrl);
            } else {
            	System.out.println(" \t SOAP Action URL : " + soapActionUrl);
            }
            System.out.println("==========================================================================");
            System.out.println(SOAPReq);
            System.out.println("\n\n");
        }
    
    }
    
    /**
     * This method invokes any operation and returns the operation response
     * @param xmlInput
     * @param SOAPActionUrl
     * @param targetURL
     * @param userName
     * @param passWord
     * @return the Response String
     */
    public static String invokeOperation(String xmlInput, String SOAPActionUrl, String targetURL, String userName, String passWord) {
    	
    	String responseString = null;
    	// Holds the error text returned when no response could be read.
    	String cause = "";
    	SOAPConnection connection = null;
    	try {
	    	SOAPConnectionFactory conFactory = SOAPConnectionFactory.newInstance();
			connection = conFactory.createConnection();
			
			MessageFactory msgFactory = MessageFactory.newInstance();
			SOAPMessage message = msgFactory.createMessage();
			SOAPPart soapPart = message.getSOAPPart();
			
			MimeHeaders headers = message.getMimeHeaders();

			// Object of SOAPEnvelope
			message.getSOAPPart().getEnvelope();

			// The SOAPAction header is sent only when an action is given.
			if (SOAPActionUrl != null && SOAPActionUrl.length() > 0) {
				headers.addHeader("SOAPAction", SOAPActionUrl);
			}

			// Basic authentication is added only for non-empty credentials other than "none"; e.g.
			// user a and password b send "Basic " followed by the Base64 form of a:b.
			if(userName != null && userName.length() > 0
					&& passWord != null && passWord.length() > 0
					&& !userName.equalsIgnoreCase("none")
					&& !passWord.equalsIgnoreCase("none")
				) {
			
				String authorization =
						Base64Coder.encodeString(userName + ":" + passWord);
				headers.addHeader("Authorization", "Basic "+authorization);			
			}

			// The caller's UTF-8 encoded XML replaces the whole SOAP part, so xmlInput must be a
			// complete envelope.
			byte[] buffer = xmlInput.getBytes("UTF-8");
			ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
			StreamSource source = new StreamSource(stream);
			soapPart.setContent(source);
			// Applies the MIME headers and new content to the message before it is sent.
			message.saveChanges();

			URL endpoint = new URL(targetURL);

			ByteArrayOutputStream msgStream = new ByteArrayOutputStream();
			message.writeTo(msgStream);

			// Sends the message synchronously to targetURL and blocks until the reply arrives.
			SOAPMessage response = connection.call(message, 
					endpoint);

			Source responseContent = response.getSOAPPart().getContent();

			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer transformer = transFactory.newTransformer();
			StringWriter sw = new StringWriter();
			StreamResult streamResult = new StreamResult(sw);
			// An identity transform serialises the response SOAP part into the string returned.
			transformer.transform(responseContent, streamResult);
			responseString = sw.toString();
    		
    	} catch(Exception e) {
    		System.out.println("Exception Occured while invoking Operation ... ");
    		// On any failure the result becomes "<Error>" followed by the exception message, which
    		// reads "null" when the exception has none.
    		cause = "<Error>" + e.getMessage();
    	} finally {
    		// The SOAP connection is closed on every path; a failure while closing is ignored.
    		if(connection != null) {
    			try {
    				connection.close();
    			} catch(SOAPException e) {
    			}
    		}
    	}

		// responseString is null only when an exception stopped the call, so the error text is
		// returned in that case.
		if(responseString == null) {
			responseString = cause;
		}
    	return responseString;
    }

}
