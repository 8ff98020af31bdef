/*
 * Runs the client end to end over loopback against OrderService: one plain server on a free port
 * serves the whole class, while the authentication and HTTPS tests start their own and stop them
 * in finally. The tests cover the command-line listing, invocation with normal replies, SOAP
 * faults and a refused connection, Basic authentication, and TLS.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.eg.webservice.EgWebServiceBase;
import com.eg.webservice.util.EgSOAPUtil;
import com.sun.net.httpserver.HttpServer;

/**
 * The jobs run end to end against the stand-in service in stubs/OrderService.java.
 * In the default package, as the stand-in is.
 */
public class EgWebServiceHttpTest {

	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startService() throws Exception {
		server = OrderService.start(0, null, null, false);
		// The service URL without a query; the WSDL is read from it with "?wsdl" appended.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/orders";
	}

	@AfterClass
	public static void stopService() {
		server.stop(0);
	}

	private static String addRequest(EgWebServiceBase client, String a, String b) {
		Hashtable values = new Hashtable();
		values.put("a", a);
		values.put("b", b);
		return client.getSOAPRequest(operation(client, "Add"), values);
	}

	private static HashMap operation(EgWebServiceBase client, String name) {
		return com.eg.webservice.EgWebServiceBaseTest.operation(client.getWsdlOperations(), name);
	}

	@Test
	public void commandLineListsOperationsAndSampleRequests() {
		// main prints to System.out, so the output is captured and the old stream is restored in
		// finally even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			EgWebServiceBase.main(new String[] { base + "?wsdl" });
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text, text.contains("operationName : PlaceOrder\t SOAP Action URL : urn:example:orders/PlaceOrder"));
		assertTrue(text, text.contains("operationName : ListItems"));
		assertTrue(text, text.contains("This Operation doesn't have any inputs"));
		assertTrue(text, text.contains("SOAP Action URL : urn:example:orders/Add"));
		assertTrue(text, text.contains("<xsd:a>$UnConfigured</xsd:a>"));
	}

	@Test
	public void invokesOperations() throws Exception {
		EgWebServiceBase client = new EgWebServiceBase(base + "?wsdl", "none", "none");
		HashMap placeOrder = operation(client, "PlaceOrder");
		Hashtable values = new Hashtable();
		values.put("token", "secret");
		values.put("item", "Widget");
		values.put("quantity", "3");
		values.put("shipping", "EXPRESS");
		values.put("city", "Oslo");
		Hashtable person = new Hashtable();
		person.put("name", "Ann");
		// Values for a nested tree go in their own Hashtable under parent@#@child; here the
		// customer's GroupType supplies the name that its base type declares.
		values.put("customer@#@GroupType", person);
		String action = (String) placeOrder.get("SOAPAction");
		String reply = EgWebServiceBase.invokeOperation(client.getSOAPRequest(placeOrder, values), action, base, "none", "none");
		// 7.50 is the Widget price of 2.50 times the quantity 3.
		assertTrue(reply, reply.contains("<confirmation>Ann, Oslo: 3 x Widget by EXPRESS</confirmation><total>7.50</total>"));

		values.put("item", "Nothing");
		// An unknown item makes the service answer with a fault, and invokeOperation returns that
		// reply as text rather than throwing.
		reply = EgWebServiceBase.invokeOperation(client.getSOAPRequest(placeOrder, values), action, base, "none", "none");
		assertTrue(reply, reply.contains("Unknown item: Nothing"));

		reply = EgSOAPUtil.invokeOperation(addRequest(client, "2", "40"), base);
		assertTrue(reply, reply.contains("<sum>42</sum>"));
		// Body sits one level inside the envelope, so formatXML indents it by three spaces.
		assertTrue(EgSOAPUtil.formatXML(reply).contains("\n   <soapenv:Body>"));

		// Opening and closing a socket yields a port with nothing listening, so the connection is
		// refused and the failure comes back as an "<Error>" string.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		reply = EgSOAPUtil.invokeOperation(addRequest(client, "1", "1"), "http://127.0.0.1:" + closed.getLocalPort() + "/orders");
		assertTrue(reply, reply.startsWith("<Error>"));
	}

	@Test
	public void basicAuthentication() throws Exception {
		HttpServer secured = OrderService.start(0, "user", "pass", false);
		try {
			String url = "http://127.0.0.1:" + secured.getAddress().getPort() + "/orders";
			// The request is built from the open server's WSDL, so building it needs no
			// credentials.
			String request = addRequest(new EgWebServiceBase(base + "?wsdl", "none", "none"), "1", "2");
			// Authenticator.setDefault is global to the JVM: the calls without credentials go first.
			assertTrue(EgSOAPUtil.invokeOperation(request, "", url, "none", "none").startsWith("<Error>"));
			assertTrue(EgWebServiceBase.invokeOperation(request, "", url, "user", "pass").contains("<sum>3</sum>"));
			assertEquals(3, new EgWebServiceBase(url + "?wsdl", "user", "pass").getWsdlOperations().size());
		} finally {
			secured.stop(0);
		}
	}

	@Test
	public void https() throws Exception {
		HttpServer secured = OrderService.start(0, null, null, true);
		try {
			String url = "https://127.0.0.1:" + secured.getAddress().getPort() + "/orders";
			EgWebServiceBase client = new EgWebServiceBase(url + "?wsdl", "none", "none");
			assertEquals(3, client.getWsdlOperations().size());
			assertTrue(EgSOAPUtil.invokeOperation(addRequest(client, "5", "6"), url).contains("<sum>11</sum>"));
		} finally {
			secured.stop(0);
		}
	}
}
