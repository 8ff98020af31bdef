/*
 * Loads stubs/orders.wsdl once, from a path relative to the working directory, and checks without
 * any server the operation maps and input trees that the client builds, then the sample and filled
 * requests that getSOAPRequest writes from them.
 */
package com.eg.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads stubs/orders.wsdl from a file URL, as the constructor's wsdl4j fallback does.
 */
public class EgWebServiceBaseTest {

	private static EgWebServiceBase client;

	@BeforeClass
	public static void load() {
		client = new EgWebServiceBase(new File("stubs/orders.wsdl").toURI().toString(), "none", "none");
	}

	/**
	 * Linear search by "OperationName" that returns the first match, or null when none matches; it
	 * is public so that the HTTP test can reuse it.
	 */
	public static HashMap operation(ArrayList operations, String name) {
		for (int i = 0; i < operations.size(); i++) {
			HashMap operation = (HashMap) operations.get(i);
			if (name.equals(operation.get("OperationName")))
				return operation;
		}
		return null;
	}

	/**
	 * Looks up name in the tree, then key in that name's info map; a missing name throws
	 * NullPointerException.
	 */
	private static HashMap child(HashMap tree, String name, String key) {
		return (HashMap) ((HashMap) tree.get(name)).get(key);
	}

	@Test
	public void collectsOperationsAndInputTrees() {
		ArrayList operations = client.getWsdlOperations();
		assertEquals("each operation once over the SOAP 1.1 and 1.2 bindings", 3, operations.size());

		HashMap placeOrder = operation(operations, "PlaceOrder");
		assertEquals("urn:example:orders/PlaceOrder", placeOrder.get("SOAPAction"));
		assertEquals("AuthHeader", placeOrder.get("HeaderInputType"));
		HashMap input = (HashMap) placeOrder.get("Input");
		// The keys are PlaceOrder's own children; the header's token is not among them.
		assertEquals(new HashSet(Arrays.asList("customer", "item", "quantity", "shipping", "note")), input.keySet());
		HashMap customer = child(input, "customer", "type");
		// customer extends a base type whose fields sit under GroupType/base, while address refers
		// to a group whose fields sit under GroupType/ref.
		assertTrue(child(customer, "GroupType", "base").containsKey("name"));
		assertTrue(child(child(customer, "address", "type"), "GroupType", "ref").containsKey("city"));
		assertEquals(Arrays.asList("STANDARD", "EXPRESS"), child(input, "shipping", "type").get("enumeration"));
		// minOccurs is kept as the schema's string, not as a number.
		assertEquals("0", ((HashMap) input.get("note")).get("minOccurs"));
		assertEquals("no", ((HashMap) input.get("item")).get("userDefined"));

		// ListItems takes no input fields, so no "Input" key is set.
		assertFalse(operation(operations, "ListItems").containsKey("Input"));

		HashMap add = (HashMap) operation(operations, "Add").get("Input");
		assertEquals(new HashSet(Arrays.asList("a", "b")), add.keySet());
		assertEquals("no", ((HashMap) add.get("a")).get("userDefined"));
	}

	@Test
	public void buildsRequestsWithPlaceholdersAndValues() {
		HashMap placeOrder = operation(client.getWsdlOperations(), "PlaceOrder");
		String sample = client.getSOAPRequest(placeOrder);
		// With no values given, every field gets the $UnConfigured placeholder, header fields
		// included, and optional fields are marked by a comment.
		assertTrue(sample, sample.contains("<xsd:token>$UnConfigured</xsd:token>"));
		assertTrue(sample, sample.contains("<!--Optional-->"));
		assertTrue(sample, sample.contains("<xsd:city>$UnConfigured</xsd:city>"));

		Hashtable values = new Hashtable();
		values.put("token", "secret");
		values.put("item", "Widget");
		Hashtable address = new Hashtable();
		address.put("street", "1 Main & Co");
		values.put("customer@#@address", address);
		String request = client.getSOAPRequest(placeOrder, values);
		assertTrue(request, request.contains("<xsd:token>secret</xsd:token>"));
		assertTrue(request, request.contains("<xsd:item>Widget</xsd:item>"));
		// Values are XML-escaped, so & becomes &amp;.
		assertTrue(request, request.contains("<xsd:street>1 Main &amp; Co</xsd:street>"));
		// A field left without a value in a filled request gets a different placeholder than the
		// same field gets in a sample.
		assertTrue(request, request.contains("<xsd:note>$$$$UnConfigured</xsd:note>"));
	}
}
