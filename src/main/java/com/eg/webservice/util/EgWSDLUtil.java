/*
 * Reads a WSDL4J Definition and the DOM of its schemas into plain maps: getAllServices lists
 * binding QNames per service, getAllOperations makes one string-keyed map per operation of a SOAP
 * binding, and getInputMap adds the trees of that operation's input and header. A tree maps each
 * child element name to an info map with "userDefined" ("yes" or "no"), "minOccurs" where declared
 * and a nested "type" tree, while "GroupType" and "enumeration" hold group or base contents and
 * enumeration values. Schema lookups match local names only, across every schema. getInputMap
 * reads "input", "InputType" and "HeaderInputType", which getAllOperations never sets, so the
 * caller must add them first.
 */
package com.eg.webservice.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Header;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>EgWSDLUtil</code> class.
 * Turns a WSDL <code>Definition</code> into the services, operations and input trees that
 * <code>EgWebServiceBase</code> and <code>EgSOAPUtil</code> read.
 */
public class EgWSDLUtil {

	/**
	 * Types in this namespace are built in: they are marked userDefined "no" and never expanded.
	 */
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	/**
	 * One entry per service, by its local name, holding under that same name an
	 * <code>ArrayList</code> with one map per port, whose "Binding" is the port's binding QName.
	 */
	public static HashMap getAllServices(Definition defn) {
		HashMap services = new HashMap();
		Iterator itr = defn.getAllServices().values().iterator();
		while (itr.hasNext()) {
			Service service = (Service) itr.next();
			// Services are keyed by local name only, so of two same-named services in different
			// namespaces the later one in iteration order replaces the other.
			String serviceName = service.getQName().getLocalPart();
			ArrayList ports = new ArrayList();
			Iterator portItr = service.getPorts().values().iterator();
			while (portItr.hasNext()) {
				HashMap portInfo = new HashMap();
				portInfo.put("Binding", ((Port) portItr.next()).getBinding().getQName());
				ports.add(portInfo);
			}
			HashMap serviceInfo = new HashMap();
			// The port list sits one level down, under the service name again: a service "Orders"
			// with two ports gives {"Orders": {"Orders": [{"Binding": q1}, {"Binding": q2}]}}.
			serviceInfo.put(serviceName, ports);
			services.put(serviceName, serviceInfo);
		}
		return services;
	}

	public static Types getAllTypes(Definition defn) {
		return defn.getTypes();
	}

	public static Map getAllMessages(Definition defn) {
		return defn.getMessages();
	}

	/**
	 * One map per operation of a SOAP 1.1 or SOAP 1.2 binding, with "OperationName", "PortType",
	 * and where given "SOAPAction" and "soapheader" (the header message's QName). A binding of
	 * another kind gives none.
	 */
	public static ArrayList getAllOperations(Definition defn, QName bindingName) {
		ArrayList operations = new ArrayList();
		Binding binding = defn.getBinding(bindingName);
		// An unknown binding, or one with neither soap:binding nor soap12:binding, gives an empty
		// list rather than null.
		if (binding == null || !isSOAPBinding(binding.getExtensibilityElements()))
			return operations;
		Iterator itr = binding.getBindingOperations().iterator();
		while (itr.hasNext()) {
			BindingOperation bindingOperation = (BindingOperation) itr.next();
			HashMap operation = new HashMap();
			operation.put("OperationName", bindingOperation.getName());
			operation.put("PortType", binding.getPortType().getQName());
			Iterator exts = bindingOperation.getExtensibilityElements().iterator();
			while (exts.hasNext()) {
				Object ext = exts.next();
				// Reset for each extension and stored only when non-null, so an operation without
				// a SOAP action has no "SOAPAction" key.
				String soapAction = null;
				if (ext instanceof SOAPOperation)
					soapAction = ((SOAPOperation) ext).getSoapActionURI();
				else if (ext instanceof SOAP12Operation)
					soapAction = ((SOAP12Operation) ext).getSoapActionURI();
				if (soapAction != null)
					operation.put("SOAPAction", soapAction);
			}
			// Operations without an input skip this; of several headers, the last one's message
			// QName is kept.
			if (bindingOperation.getBindingInput() != null) {
				exts = bindingOperation.getBindingInput().getExtensibilityElements().iterator();
				while (exts.hasNext()) {
					Object ext = exts.next();
					if (ext instanceof SOAPHeader)
						operation.put("soapheader", ((SOAPHeader) ext).getMessage());
					else if (ext instanceof SOAP12Header)
						operation.put("soapheader", ((SOAP12Header) ext).getMessage());
				}
			}
			operations.add(operation);
		}
		return operations;
	}

	private static boolean isSOAPBinding(List extensibilityElements) {
		Iterator itr = extensibilityElements.iterator();
		while (itr.hasNext()) {
			Object ext = itr.next();
			if (ext instanceof SOAPBinding || ext instanceof SOAP12Binding)
				return true;
		}
		return false;
	}

	/**
	 * Puts into the operation the child tree of its input ("Input") and of its header
	 * ("HeaderInput"), where they have children. Where the parts have types instead of elements
	 * ("input"), the tree has one entry per part.
	 *
	 * @param nodeLists the element, complexType and simpleType node lists of every schema
	 */
	public static HashMap getInputMap(HashMap operation, ArrayList nodeLists) {
		// Rebuilt on every call; its order decides which of two same-named declarations is found.
		ArrayList schemas = getSchemas(nodeLists);
		HashMap input = new HashMap();
		Map parts = (Map) operation.get("input");
		if (parts != null) {
			Iterator itr = parts.values().iterator();
			while (itr.hasNext()) {
				Part part = (Part) itr.next();
				QName type = part.getTypeName();
				// Each type-based part is keyed by its part name; a part typed xsd:int gives
				// {"userDefined": "no"} and no "type".
				input.put(part.getName(), typeInfo(new HashMap(), type.getNamespaceURI(),
						type.getLocalPart(), schemas, new ArrayList()));
			}
		} else {
			// Otherwise the tree is that of the element named by "InputType", so its keys are that
			// element's children, not the element itself.
			input = elementTree(schemas, (String) operation.get("InputType"));
		}
		// An input without child elements leaves the operation with no "Input" key at all.
		if (!input.isEmpty())
			operation.put("Input", input);
		HashMap headerInput = elementTree(schemas, (String) operation.get("HeaderInputType"));
		if (!headerInput.isEmpty())
			operation.put("HeaderInput", headerInput);
		return operation;
	}

	/**
	 * The schema elements that the node lists come from.
	 */
	private static ArrayList getSchemas(ArrayList nodeLists) {
		ArrayList schemas = new ArrayList();
		for (int i = 0; i < nodeLists.size(); i++) {
			// Only the first node of each list is used; an empty list gives null and is skipped,
			// and a schema met again is kept once, in first-seen order.
			Node node = ((NodeList) nodeLists.get(i)).item(0);
			while (node != null && !"schema".equals(node.getLocalName()))
				node = node.getParentNode();
			if (node != null && !schemas.contains(node))
				schemas.add(node);
		}
		return schemas;
	}

	/**
	 * The top-level declaration of the given kind ("element", "complexType", "simpleType",
	 * "group") whose name is the local part of qualifiedName, or null.
	 */
	private static Element findTopLevel(ArrayList schemas, String kind, String qualifiedName) {
		if (qualifiedName == null)
			return null;
		// Drops any prefix: "tns:AuthHeader" gives "AuthHeader", and a name without a colon stays
		// whole, since indexOf gives -1 and substring starts at 0.
		String name = qualifiedName.substring(qualifiedName.indexOf(':') + 1);
		for (int i = 0; i < schemas.size(); i++) {
			// Only direct children of each schema are searched, and the first match in schema
			// order wins.
			Iterator itr = getChildElements((Element) schemas.get(i)).iterator();
			while (itr.hasNext()) {
				Element child = (Element) itr.next();
				if (kind.equals(child.getLocalName()) && name.equals(child.getAttribute("name")))
					return child;
			}
		}
		return null;
	}

	private static ArrayList getChildElements(Element parent) {
		ArrayList children = new ArrayList();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element)
				children.add(node);
		}
		return children;
	}

	/**
	 * The child tree of the top-level element of that name; empty when it has no children.
	 */
	private static HashMap elementTree(ArrayList schemas, String elementName) {
		Element element = findTopLevel(schemas, "element", elementName);
		if (element == null)
			return new HashMap();
		// Each top-level expansion starts a fresh path; an element of a built-in type has no
		// "type" and gives an empty tree.
		Object type = elementInfo(element, "", schemas, new ArrayList()).get("type");
		return type == null ? new HashMap() : (HashMap) type;
	}

	/**
	 * The info map of an element declaration: "minOccurs" where declared, "userDefined", and for
	 * a user-defined type its "type" tree.
	 */
	private static HashMap elementInfo(Element element, String minOccurs, ArrayList schemas,
			ArrayList path) {
		HashMap info = new HashMap();
		// DOM getAttribute returns an empty string for an absent attribute, so "minOccurs" appears
		// only where the schema declares it.
		if (minOccurs.length() > 0)
			info.put("minOccurs", minOccurs);
		info.put("userDefined", "no");
		String type = element.getAttribute("type");
		Iterator itr = getChildElements(element).iterator();
		while (itr.hasNext()) {
			Element child = (Element) itr.next();
			// An inline anonymous type wins over any type attribute and ends the method.
			if ("complexType".equals(child.getLocalName()) || "simpleType".equals(child.getLocalName())) {
				info.put("userDefined", "yes");
				info.put("type", typeTree(child, schemas, path));
				return info;
			}
		}
		if (type.length() > 0) {
			// With no colon the prefix is null, and lookupNamespaceURI(null) gives the default
			// namespace; an element with neither a type attribute nor an inline type stays "no".
			String prefix = type.indexOf(':') < 0 ? null : type.substring(0, type.indexOf(':'));
			typeInfo(info, element.lookupNamespaceURI(prefix), type, schemas, path);
		}
		return info;
	}

	/**
	 * Fills info for a named type: "no" for the XML Schema namespace, else "yes" with the tree of
	 * the complex or simple type of that name.
	 */
	private static HashMap typeInfo(HashMap info, String namespace, String typeName,
			ArrayList schemas, ArrayList path) {
		info.put("userDefined", XSD_NS.equals(namespace) ? "no" : "yes");
		if (XSD_NS.equals(namespace))
			return info;
		// A complex type hides a simple type of the same local name; when neither exists,
		// typeTree(null) gives an empty "type" tree.
		Element type = findTopLevel(schemas, "complexType", typeName);
		if (type == null)
			type = findTopLevel(schemas, "simpleType", typeName);
		info.put("type", typeTree(type, schemas, path));
		return info;
	}

	/**
	 * The child tree of a complex type or group, or the "enumeration" of a simple type. A type
	 * already being expanded on this path gives an empty tree.
	 */
	private static HashMap typeTree(Element type, ArrayList schemas, ArrayList path) {
		HashMap tree = new HashMap();
		// The path holds the types being expanded on this branch, so a type met again inside
		// itself, such as a node type with a child of its own type, gives {} instead of endless
		// recursion.
		if (type == null || path.contains(type))
			return tree;
		path.add(type);
		ArrayList enumeration = new ArrayList();
		collect(type, tree, enumeration, schemas, path);
		if (!enumeration.isEmpty())
			tree.put("enumeration", enumeration);
		// Removed on the way out, so a type used by two sibling elements is expanded in full each
		// time; only true cycles are cut.
		path.remove(type);
		return tree;
	}

	private static void collect(Element parent, HashMap tree, ArrayList enumeration,
			ArrayList schemas, ArrayList path) {
		Iterator itr = getChildElements(parent).iterator();
		while (itr.hasNext()) {
			Element child = (Element) itr.next();
			String kind = child.getLocalName();
			if (kind.equals("element")) {
				String ref = child.getAttribute("ref");
				Element declaration = child;
				String name = child.getAttribute("name");
				// For a ref, the declaration and key come from the referenced top-level element,
				// but minOccurs still comes from the referencing one; an unresolved ref falls back
				// to the ref element itself, which has no type and so stays "no".
				if (ref.length() > 0) {
					declaration = findTopLevel(schemas, "element", ref);
					name = ref.substring(ref.indexOf(':') + 1);
				}
				tree.put(name, elementInfo(declaration == null ? child : declaration,
						child.getAttribute("minOccurs"), schemas, path));
			} else if (kind.equals("group")) {
				HashMap group = new HashMap();
				group.put("userDefined", "yes");
				group.put("ref", typeTree(findTopLevel(schemas, "group", child.getAttribute("ref")),
						schemas, path));
				tree.put("GroupType", group);
			} else if (kind.equals("extension")) {
				HashMap base = new HashMap();
				base.put("userDefined", "yes");
				base.put("base", typeTree(findTopLevel(schemas, "complexType",
						child.getAttribute("base")), schemas, path));
				tree.put("GroupType", base);
				// The extension's own children are merged into this same tree beside "GroupType",
				// so a customer type extending a base holds its own fields directly and the base's
				// under GroupType/base.
				collect(child, tree, enumeration, schemas, path);
			} else if (kind.equals("enumeration")) {
				// Enumeration facets anywhere below the type gather into its one list, in document
				// order.
				enumeration.add(child.getAttribute("value"));
			} else if (kind.equals("sequence") || kind.equals("choice") || kind.equals("all")
					|| kind.equals("complexContent") || kind.equals("restriction")) {
				collect(child, tree, enumeration, schemas, path);
			}
		}
	}
}
