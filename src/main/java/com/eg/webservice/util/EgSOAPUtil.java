/*
 * Builds SOAP request envelopes as text from a nested map that describes an operation, sends them
 * to an endpoint with SAAJ, and pretty-prints XML. getSOAPRequest places the header and body from
 * getSOAPBody between the envelope opening from getsoapEnvelope and a closing tag, then reindents
 * the result through FormatWSDL. getSOAPBody walks the operation's "HeaderInput" and "Input" maps
 * through the recursive userDefinedRequest, which fills element text from a Hashtable of values
 * or, in the template overloads, with a fixed marker. invokeOperation posts a finished request and
 * returns the response text, or an "<Error>" string on failure. The only shared state is the
 * public soapEnvelope prefix, which getsoapEnvelope reads on every call.
 */
package com.eg.webservice.util;

import com.eg.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EgSOAPUtil {

	/**
	 * Start tag of the envelope, left open on purpose: getsoapEnvelope appends the operation
	 * namespace declaration and the closing ">". It is public and not final, so reassigning it
	 * changes every request built afterwards.
	 */
	public static String soapEnvelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"";

	/**
	 * Template variant: the envelope has the same shape as the values overload, but simple
	 * elements get "$UnConfigured" as their text instead of a looked-up value. If FormatWSDL
	 * cannot parse the assembled string, that string is returned unindented.
	 */
	public static String getSOAPRequest(HashMap operation, String prefix,
			String targetNamespace) {
		StringBuffer SOAPRequest = new StringBuffer();
		SOAPRequest.append(getsoapEnvelope(prefix, targetNamespace));
		SOAPRequest.append(getSOAPBody(operation, prefix));
		SOAPRequest.append("</soapenv:Envelope>");
		return FormatWSDL(SOAPRequest.toString());
	}

	/**
	 * With prefix "tns" and InputType "GetOrder", the body reads
	 * <soapenv:Body><tns:GetOrder>...</tns:GetOrder></soapenv:Body> inside the envelope, and each
	 * child element carries the same "tns:" prefix.
	 */
	public static String getSOAPRequest(HashMap operation, String prefix,
			String targetNamespace, Hashtable values) {
		StringBuffer SOAPRequest = new StringBuffer();
		SOAPRequest.append(getsoapEnvelope(prefix, targetNamespace));
		SOAPRequest.append(getSOAPBody(operation, prefix, values));
		SOAPRequest.append("</soapenv:Envelope>");
		return EgSOAPUtil.FormatWSDL(SOAPRequest.toString());
	}

	/**
	 * The Header section is written only when "HeaderInputType" is non-empty. The Body element is
	 * always written, and stays empty when "InputType" is missing. values is passed both as the
	 * global table and as the starting subTable, with an empty path.
	 */
	public static String getSOAPBody(HashMap operation, String prefix,
			Hashtable values) {
		// The top level has an empty path; userDefinedRequest extends it with "@#@" plus element
		// names as it descends.
		String previousKey = "";

		StringBuffer SOAPBody = new StringBuffer();
		String headerinputType = (String) operation.get("HeaderInputType");
		if (headerinputType != null && headerinputType.length() > 0) {

			SOAPBody.append("<soapenv:Header>");
			SOAPBody.append("<").append(prefix).append(":").append(
					headerinputType).append(">");
			HashMap headerinputInfo = (HashMap) operation.get("HeaderInput");
			SOAPBody.append(userDefinedRequest(headerinputInfo, prefix, values,
					values, previousKey));
			SOAPBody.append("</").append(prefix).append(":").append(
					headerinputType).append(">");
			SOAPBody.append("</soapenv:Header>");
		}

		String inputType = (String) operation.get("InputType");
		SOAPBody.append("<soapenv:Body>");
		if (inputType != null && inputType.length() > 0) {

			SOAPBody.append("<").append(prefix).append(":").append(inputType)
					.append(">");
			HashMap inputInfo = (HashMap) operation.get("Input");
			SOAPBody.append(userDefinedRequest(inputInfo, prefix, values,
					values, previousKey));
			SOAPBody.append("</").append(prefix).append(":").append(inputType)
					.append(">");

		}
		SOAPBody.append("</soapenv:Body>");

		return SOAPBody.toString();
	}

	/**
	 * Same layout as the values overload, but it delegates to the two-argument userDefinedRequest,
	 * so no value lookups take place.
	 */
	public static String getSOAPBody(HashMap operation, String prefix) {
		StringBuffer SOAPBody = new StringBuffer();
		String headerinputType = (String) operation.get("HeaderInputType");
		if (headerinputType != null && headerinputType.length() > 0) {

			SOAPBody.append("<soapenv:Header>");
			SOAPBody.append("<").append(prefix).append(":").append(
					headerinputType).append(">");
			HashMap headerinputInfo = (HashMap) operation.get("HeaderInput");
			SOAPBody.append(userDefinedRequest(headerinputInfo, prefix));
			SOAPBody.append("</").append(prefix).append(":").append(
					headerinputType).append(">");
			SOAPBody.append("</soapenv:Header>");
		}

		String inputType = (String) operation.get("InputType");
		SOAPBody.append("<soapenv:Body>");
		if (inputType != null && inputType.length() > 0) {

			SOAPBody.append("<").append(prefix).append(":").append(inputType)
					.append(">");
			HashMap inputInfo = (HashMap) operation.get("Input");
			SOAPBody.append(userDefinedRequest(inputInfo, prefix));
			SOAPBody.append("</").append(prefix).append(":").append(inputType)
					.append(">");

		}
		SOAPBody.append("</soapenv:Body>");

		return SOAPBody.toString();
	}

	/**
	 * Renders one level of a type map. Each key is an element name that maps to a descriptor
	 * holding any of "minOccurs", "userDefined", "type", "ref" and "base". Leaf text is looked up
	 * first in subTable, the table for the current nesting level, and then under previousKey.
	 * Nested elements look for their own table in values, by bare name or by the "@#@"-joined
	 * path, and recurse with it as the new subTable. Elements come out in HashMap iteration order.
	 * A null or empty map yields "".
	 */
	private static String userDefinedRequest(HashMap userDefined, String prefix,
			Hashtable values, Hashtable subTable, String previousKey) {
		String sep = "@#@";
		// Paths are built as previousKey + sep + name, so the first level gets a leading
		// separator. Stripping it turns "" + "@#@" + "Order" into "Order", and the next level
		// builds "Order@#@Item".
		if (previousKey.startsWith(sep))
			previousKey = previousKey.substring(sep.length());
		StringBuilder build = new StringBuilder();
		if (userDefined instanceof HashMap && !userDefined.isEmpty()) {

			Iterator keySets = userDefined.keySet().iterator();
			while (keySets.hasNext()) {
				String attributeName = (String) keySets.next();
				// A key of "enumeration" is never rendered as an element at any level.
				if (attributeName != null && attributeName.equals("enumeration"))
					continue;
				HashMap checkDataType = (HashMap) userDefined.get(attributeName);
				if (checkDataType != null && !checkDataType.isEmpty()) {
					String minOccurs = (String) checkDataType.get("minOccurs");
					// minOccurs "0" only adds an XML comment before the element; the element
					// itself is still written.
					if (minOccurs != null && minOccurs.equals("0"))
						build.append("<!--Optional-->");
					String userDataType = (String) checkDataType
							.get("userDefined");
					if (userDataType != null && userDataType.equals("yes")) {
						Object type = checkDataType.get("type");
						boolean writtenAsLeaf = false;
						// A user-defined entry whose "type" map is empty has no children. It is
						// therefore emitted as a simple element with a value, not as a recursion
						// that would produce an empty wrapper.
						if (type instanceof HashMap) {
							HashMap typeMap = (HashMap) type;
							if (typeMap.size() == 0) {
								writtenAsLeaf = true;
								build.append("<").append(prefix).append(":")
										.append(attributeName).append(">");
								if (subTable.containsKey(attributeName)) {
									Object attributeValue = subTable
											.get(attributeName);
									if (attributeValue instanceof String) {
										String valueToBeAdded = (String) attributeValue;
										build.append(escapeXml(valueToBeAdded));
									}
								} else if (subTable.containsKey(previousKey)) {
									// Fallback when the name is absent at this level. The entry
									// under the parent path may be a Hashtable holding the value,
									// or any other object, whose string form is used. If the name
									// is missing from that inner table, the text stays empty.
									Object innerObject = subTable
											.get(previousKey);
									Hashtable innerTable = null;
									String attrValue = "";
									if (innerObject instanceof Hashtable) {
										innerTable = (Hashtable) innerObject;
										if (innerTable
												.containsKey(attributeName)) {
											attrValue = (String) innerTable
													.get(attributeName);
										}
									} else {
										attrValue = innerObject.toString();
									}
									build.append(escapeXml(attrValue));
								} else {
									// Neither lookup matched, so this marker text is written in
									// place of a value.
									build.append("$$$$UnConfigured");
								}
								build.append("</").append(prefix).append(":")
										.append(attributeName).append(">");
							}
						}
						if (!writtenAsLeaf) {
							// "GroupType" entries write no wrapper element. Their children, taken
							// from "ref" or from "base" when "ref" is absent, are rendered
							// directly inside the parent element.
							if (!attributeName.equals("GroupType"))
								build.append("<").append(prefix).append(":")
										.append(attributeName).append(">");
							if (attributeName.equals("GroupType")) {
								HashMap choiceMap = (HashMap) checkDataType
										.get("ref");
								if (choiceMap == null)
									choiceMap = (HashMap) checkDataType
											.get("base");
								Hashtable attributeTable = null;
								// For a group, values is searched by bare name first and then by
								// the joined path. When no table is found, the recursion passes
								// values itself as subTable, so the children look up their text at
								// the top level.
								if (values.containsKey(attributeName)) {
									attributeTable = (Hashtable) values
											.get(attributeName);
								} else if (values.containsKey(previousKey
										+ sep + attributeName)) {
									Object innerObject = values
											.get(previousKey + sep
													+ attributeName);
									if (innerObject instanceof Hashtable) {
										attributeTable = (Hashtable) innerObject;
									}
								}
								if (attributeTable != null)
									build.append(userDefinedRequest(choiceMap,
											prefix, values, attributeTable,
											previousKey + sep + attributeName));
								else
									build.append(userDefinedRequest(choiceMap,
											prefix, values, values, previousKey
													+ sep + attributeName));
							} else {
								Hashtable attributeTable = null;
								String attrValue = null;
								// If values maps the bare name to a Hashtable, that table becomes
								// the child table. Any other value is written as this element's
								// text, and the recursion below still runs with values as
								// subTable, so children may follow that text.
								if (values.containsKey(attributeName)) {
									Object val = values.get(attributeName);
									if (val instanceof Hashtable) {
										attributeTable = (Hashtable) values
												.get(attributeName);
									} else {
										attrValue = val.toString();
										if (attrValue != null)
											build.append(escapeXml(attrValue));
										else
											build
													.append("$$$$UnConfigured");
									}
								} else if (subTable.containsKey(attributeName)) {
									// A value found at the current level is written only when it
									// is a String; other types leave the element without text.
									Object attributeValue = subTable
											.get(attributeName);
									if (attributeValue instanceof String) {
										String valueToBeAdded = (String) attributeValue;
										build.append(escapeXml(valueToBeAdded));
									}
								} else if (values.containsKey(previousKey + sep
										+ attributeName)) {
									// Path-keyed lookups, first in values and then in subTable.
									// They only choose the child table and never write text.
									Object innerObject = values.get(previousKey
											+ sep + attributeName);
									if (innerObject instanceof Hashtable) {
										attributeTable = (Hashtable) innerObject;
									}
								} else if (subTable.containsKey(previousKey
										+ sep + attributeName)) {
									Object innerObject = subTable
											.get(previousKey + sep
													+ attributeName);
									if (innerObject instanceof Hashtable) {
										attributeTable = (Hashtable) innerObject;
									}
								}
								// The path passed down is previousKey + sep + name, so deeper
								// lookups can match path-qualified keys such as "Order@#@Item".
								if (attributeTable != null)
									build.append(userDefinedRequest(
											(HashMap) checkDataType.get("type"),
											prefix, values, attributeTable,
											previousKey + sep + attributeName));
								else {
									build.append(userDefinedRequest(
											(HashMap) checkDataType.get("type"),
											prefix, values, values, previousKey
													+ sep + attributeName));
								}
							}
							if (!attributeName.equals("GroupType"))
								build.append("</").append(prefix).append(":")
										.append(attributeName).append(">");
						}
					} else {
						// Simple element: the same leaf lookup as the empty-type case above,
						// except that a non-Hashtable value under previousKey is ignored and
						// yields empty text.
						build.append("<").append(prefix).append(":").append(
								attributeName).append(">");
						if (subTable.containsKey(attributeName)) {
							Object attributeValue = subTable.get(attributeName);
							if (attributeValue instanceof String) {
								String valueToBeAdded = (String) attributeValue;
								build.append(escapeXml(valueToBeAdded));
							}
						} else if (subTable.containsKey(previousKey)) {
							Object innerObject = subTable.get(previousKey);
							Hashtable innerTable = null;
							String attrValue = "";
							if (innerObject instanceof Hashtable) {
								innerTable = (Hashtable) innerObject;
								if (innerTable.containsKey(attributeName)) {
									attrValue = (String) innerTable
											.get(attributeName);
								}
							}
							build.append(escapeXml(attrValue));
						} else {
							build.append("$$$$UnConfigured");
						}
						build.append("</").append(prefix).append(":").append(
								attributeName).append(">");
					}
				}
			}
		}
		return build.toString();
	}

	/**
	 * Replaces the five XML special characters with their predefined entities, so values cannot
	 * break the surrounding markup; "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;". Null input
	 * returns null, which StringBuilder.append then writes as "null".
	 */
	private static String escapeXml(String text) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Walks the same descriptor structure as the values overload but never consults a table.
	 * Simple elements always get "$UnConfigured", and user-defined ones always recurse, even when
	 * their type map is empty, which produces an empty element.
	 */
	private static String userDefinedRequest(HashMap userDefined, String prefix) {
		StringBuilder build = new StringBuilder();
		if (userDefined instanceof HashMap && !userDefined.isEmpty()) {

			Iterator keySets = userDefined.keySet().iterator();
			while (keySets.hasNext()) {
				String attributeName = (String) keySets.next();
				if (attributeName != null && attributeName.equals("enumeration"))
					continue;
				HashMap checkDataType = (HashMap) userDefined.get(attributeName);
				if (checkDataType != null && !checkDataType.isEmpty()) {
					String minOccurs = (String) checkDataType.get("minOccurs");
					if (minOccurs != null && minOccurs.equals("0"))
						build.append("<!--Optional-->");
					String userDataType = (String) checkDataType
							.get("userDefined");
					if (userDataType != null && userDataType.equals("yes")) {
						if (!attributeName.equals("GroupType"))
							build.append("<").append(prefix).append(":").append(
									attributeName).append(">");
						if (attributeName.equals("GroupType")) {
							HashMap choiceMap = (HashMap) checkDataType
									.get("ref");
							if (choiceMap == null)
								choiceMap = (HashMap) checkDataType.get("base");
							build.append(userDefinedRequest(choiceMap, prefix));
						} else {
							build.append(userDefinedRequest((HashMap) checkDataType
									.get("type"), prefix));
						}
						if (!attributeName.equals("GroupType"))
							build.append("</").append(prefix).append(":")
									.append(attributeName).append(">");
					} else {
						build.append("<").append(prefix).append(":").append(
								attributeName).append(">");
						build.append("$UnConfigured");
						build.append("</").append(prefix).append(":").append(
								attributeName).append(">");
					}
				}
			}
		}
		return build.toString();
	}

	/**
	 * Sends without a SOAPAction header and without credentials.
	 */
	public static String invokeOperation(String xmlInput, String targetURL) {
		return invokeOperation(xmlInput, "", targetURL);
	}

	public static String invokeOperation(String xmlInput, String SOAPActionUrl,
			String targetURL) {
		return invokeOperation(xmlInput, SOAPActionUrl, targetURL, null, null);
	}

	/**
	 * Wraps xmlInput as the SOAP part of a new SAAJ message, adds the optional headers, makes a
	 * synchronous call to targetURL and serializes the response envelope with an identity
	 * Transformer. Every exception is caught. The return value is then "<Error>" followed by the
	 * exception message, or "<Error>null" when there is no message. Callers must therefore test
	 * the returned text rather than catch an exception.
	 */
	public static String invokeOperation(String xmlInput, String SOAPActionUrl,
			String targetURL, String userName, String passWord) {
		String responseString = null;
		String cause = "";
		SOAPConnection connection = null;
		try {
			SOAPConnectionFactory conFactory = SOAPConnectionFactory
					.newInstance();
			connection = conFactory.createConnection();
			MessageFactory msgFactory = MessageFactory.newInstance();
			SOAPMessage message = msgFactory.createMessage();
			SOAPPart soapPart = message.getSOAPPart();
			MimeHeaders headers = message.getMimeHeaders();
			message.getSOAPPart().getEnvelope();
			if (SOAPActionUrl != null && SOAPActionUrl.length() > 0) {
				headers.addHeader("SOAPAction", SOAPActionUrl);
			}
			// Credentials are sent only when both are non-empty and neither equals "none" in any
			// letter case. The header value is "Basic " plus Base64 of "user:password".
			if (userName != null && userName.length() > 0 && passWord != null
					&& passWord.length() > 0 && !userName.equalsIgnoreCase("none")
					&& !passWord.equalsIgnoreCase("none")) {
				String authorization = Base64Coder
						.encodeString(userName + ":" + passWord);
				headers.addHeader("Authorization", "Basic " + authorization);
			}
			// The request text reaches the SOAP part as a UTF-8 byte stream. saveChanges must
			// follow setContent so the message and its MIME headers reflect the new content before
			// the call.
			byte[] buffer = xmlInput.getBytes("UTF-8");
			ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
			StreamSource source = new StreamSource(stream);
			soapPart.setContent(source);
			message.saveChanges();
			URL endpoint = new URL(targetURL);
			ByteArrayOutputStream msgStream = new ByteArrayOutputStream();
			message.writeTo(msgStream);
			SOAPMessage response = connection.call(message, endpoint);
			Source responseContent = response.getSOAPPart().getContent();
			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer transformer = transFactory.newTransformer();
			StringWriter sw = new StringWriter();
			StreamResult streamResult = new StreamResult(sw);
			transformer.transform(responseContent, streamResult);
			responseString = sw.toString();
		} catch (Exception e) {
			System.out.println("Exception Occured while invoking Operation ... ");
			cause = "<Error>" + e.getMessage();
		} finally {
			// A failure on close is ignored, so it cannot replace the response or error text
			// already held.
			if (connection != null)
				try {
					connection.close();
				} catch (SOAPException e) {
				}
		}
		if (responseString == null)
			responseString = cause;

		return responseString;
	}

	/**
	 * Renders the full stack trace of e, including causes, as one string.
	 */
	public static String getException(Exception e) {
		StringWriter w = new StringWriter();
		e.printStackTrace(new PrintWriter(w));
		return w.toString();
	}

	/**
	 * Completes the envelope start tag: prefix "tns" and namespace "urn:x" append
	 * xmlns:tns="urn:x"> to soapEnvelope.
	 */
	private static String getsoapEnvelope(String prefix, String targetNamespace) {
		StringBuffer toReturn = new StringBuffer();
		toReturn.append(" xmlns:").append(prefix).append("=").append("\"")
				.append(targetNamespace).append("\"").append(">");
		return soapEnvelope + toReturn.toString();
	}

	public static String parseSOAPResponse() {
		return null;
	}

	/**
	 * Entity references are left unexpanded. Configuration, parse and I/O failures are rethrown
	 * unchecked, and formatXML catches them.
	 */
	private static Document parseXmlFile(String in) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// reject DOCTYPE declarations to prevent external entity resolution
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(in));
			return db.parse(is);

		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reindents with three spaces and omits the XML declaration. On any failure it prints the
	 * stack trace and returns null, unlike FormatWSDL, which falls back to its input.
	 */
	public static String formatXML(String unformattedXml) {
		String formattedString = null;
		try {

			Document document = parseXmlFile(unformattedXml);
			OutputFormat format = new OutputFormat(document);
			format.setIndenting(true);
			format.setIndent(3);
			format.setOmitXMLDeclaration(true);
			Writer out = new StringWriter();
			XMLSerializer serializer = new XMLSerializer(out, format);
			serializer.serialize(document);

			formattedString = out.toString();
		} catch (Exception e) {
			System.out.println(" Exception Occcured in formatXML");
			e.printStackTrace();
		}
		return formattedString;
	}

	/**
	 * Namespace-aware reparse followed by an identity transform with indenting and the Xalan
	 * indent amount set to 2. The default output properties add an XML declaration. The input is
	 * returned unchanged only when failure happens before the writer exists, that is during setup
	 * or parsing. A failure inside transform returns whatever the writer already holds.
	 */
	public static String FormatWSDL(String xml) {
		StreamResult result = null;
		StringWriter writer = null;
		try {
			TransformerFactory tFactory = TransformerFactory.newInstance();

			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setNamespaceAware(true);
			// reject DOCTYPE declarations to prevent external entity resolution
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			Document document = builder.parse(new ByteArrayInputStream(xml
					.getBytes("UTF-8")));

			DOMSource source = new DOMSource(document);

			writer = new StringWriter();
			result = new StreamResult(writer);
			transformer.transform(source, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (writer != null)
			return writer.toString();
		else
			return xml;
	}

	/**
	 * Each call returns a new one-element list holding attributeName; nothing is kept between
	 * calls.
	 */
	public static ArrayList getComplexTypes(String attributeName) {
		ArrayList complexType = new ArrayList();
		if (!complexType.contains(attributeName)) {
			complexType.add(attributeName);
		}
		return complexType;
	}

}
