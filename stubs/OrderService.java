/*
 * Stand-in, not part of the product: a small local SOAP service to try the client against and to
 * test it with, since no real service is reachable here. It uses the JDK alone.
 *
 * Start it from the project's root:
 *     java stubs/OrderService.java <port> [<user> <password>] [--https]
 *
 * GET /orders?wsdl answers stubs/orders.wsdl, GET /orders.xsd answers stubs/orders.xsd, and
 * POST /orders does the work of PlaceOrder, ListItems and Add. With a user and password every
 * request needs that Basic authorization; with --https it serves TLS with a self-signed
 * certificate made at start by keytool. It listens on 127.0.0.1 only.
 */

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderService {

	private static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final Map<String, BigDecimal> PRICES = new LinkedHashMap<>();
	static {
		PRICES.put("Widget", new BigDecimal("2.50"));
		PRICES.put("Gadget", new BigDecimal("10.00"));
	}

	public static void main(String[] args) throws Exception {
		List<String> rest = new ArrayList<>(Arrays.asList(args));
		boolean https = rest.remove("--https");
		if (rest.size() != 1 && rest.size() != 3) {
			System.out.println("usage: java stubs/OrderService.java <port> [<user> <password>] [--https]");
			return;
		}
		HttpServer server = start(Integer.parseInt(rest.get(0)), rest.size() == 3 ? rest.get(1) : null,
				rest.size() == 3 ? rest.get(2) : null, https);
		System.out.println("OrderService: " + (https ? "https" : "http") + "://127.0.0.1:"
				+ server.getAddress().getPort() + "/orders?wsdl");
	}

	/**
	 * Starts the service on 127.0.0.1 (port 0 takes a free one); user null means no authorization.
	 */
	public static HttpServer start(int port, String user, String password, boolean https) throws Exception {
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
		HttpServer server;
		if (https) {
			HttpsServer httpsServer = HttpsServer.create(address, 0);
			httpsServer.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
			server = httpsServer;
		} else {
			server = HttpServer.create(address, 0);
		}
		var context = server.createContext("/", OrderService::handle);
		if (user != null) {
			context.setAuthenticator(new BasicAuthenticator("orders") {
				public boolean checkCredentials(String u, String p) {
					return user.equals(u) && password.equals(p);
				}
			});
		}
		server.start();
		return server;
	}

	private static SSLContext selfSignedContext() throws Exception {
		Path dir = Files.createTempDirectory("orderservice");
		Path store = dir.resolve("stub.p12");
		char[] pass = "changeit".toCharArray();
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
				"-dname", "CN=orderservice.invalid", "-storetype", "PKCS12", "-keystore", store.toString(),
				"-storepass", "changeit", "-keypass", "changeit")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed");
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			keyStore.load(in, pass);
		}
		Files.delete(store);
		Files.delete(dir);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, pass);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		int status = 200;
		String body;
		if (method.equals("GET") && (path.equals("/orders") || path.equals("/orders.xsd"))) {
			body = Files.readString(Path.of("stubs", path.equals("/orders") ? "orders.wsdl" : "orders.xsd"));
		} else if (method.equals("POST") && path.equals("/orders")) {
			try {
				body = envelope(answer(exchange.getRequestBody()));
			} catch (Exception e) {
				status = 500;
				body = envelope("<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
						+ escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>");
			}
		} else {
			status = 404;
			body = "Not found: " + method + " " + path;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/**
	 * Does the work of the operation named by the body's first element, and returns the body's content.
	 */
	private static String answer(InputStream request) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document document = dbf.newDocumentBuilder().parse(request);
		Element operation = firstChild(find(document.getDocumentElement(), "Body"));
		String name = operation == null ? "" : operation.getLocalName();
		StringBuilder out = new StringBuilder("<" + name + "Response xmlns=\"urn:example:orders\">");
		if (name.equals("PlaceOrder")) {
			if (text(find(document.getDocumentElement(), "Header"), "token").isEmpty())
				throw new IllegalArgumentException("Missing token in AuthHeader");
			String item = text(operation, "item");
			BigDecimal price = PRICES.get(item);
			if (price == null)
				throw new IllegalArgumentException("Unknown item: " + item);
			int quantity = Integer.parseInt(text(operation, "quantity"));
			String confirmation = text(operation, "name") + ", " + text(operation, "city") + ": " + quantity
					+ " x " + item + " by " + text(operation, "shipping");
			out.append("<confirmation>").append(escape(confirmation)).append("</confirmation><total>")
					.append(price.multiply(BigDecimal.valueOf(quantity))).append("</total>");
		} else if (name.equals("ListItems")) {
			for (Map.Entry<String, BigDecimal> item : PRICES.entrySet())
				out.append("<item><name>").append(item.getKey()).append("</name><price>").append(item.getValue())
						.append("</price></item>");
		} else if (name.equals("Add")) {
			out.append("<sum>").append(Integer.parseInt(text(operation, "a")) + Integer.parseInt(text(operation, "b")))
					.append("</sum>");
		} else {
			throw new IllegalArgumentException("Unknown operation: " + name);
		}
		return out.append("</").append(name).append("Response>").toString();
	}

	private static Element find(Element scope, String localName) {
		NodeList nodes = scope == null ? null : scope.getElementsByTagNameNS("*", localName);
		return nodes == null || nodes.getLength() == 0 ? null : (Element) nodes.item(0);
	}

	private static String text(Element scope, String localName) {
		Element element = find(scope, localName);
		return element == null ? "" : element.getTextContent().trim();
	}

	private static Element firstChild(Element parent) {
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element)
				return (Element) node;
		return null;
	}

	private static String envelope(String content) {
		return "<soapenv:Envelope xmlns:soapenv=\"" + ENVELOPE_NS + "\"><soapenv:Body>" + content
				+ "</soapenv:Body></soapenv:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
