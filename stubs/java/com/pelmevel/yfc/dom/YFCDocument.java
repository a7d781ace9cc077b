// Stand-in for the platform's YFCDocument: a wrapper over an org.w3c.dom Document.
package com.pelmevel.yfc.dom;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class YFCDocument {

	private final Document doc;

	private YFCDocument(Document doc) {
		this.doc = doc;
	}

	public static YFCDocument getDocumentFor(Document doc) {
		return doc == null ? null : new YFCDocument(doc);
	}

	public static YFCDocument getDocumentFor(String xml) {
		try {
			return new YFCDocument(builder().parse(new InputSource(new StringReader(xml))));
		} catch (Exception e) {
			throw new IllegalArgumentException("Not an XML document: " + e.getMessage(), e);
		}
	}

	public static YFCDocument getDocumentFor(File file) {
		try {
			return new YFCDocument(builder().parse(file));
		} catch (Exception e) {
			throw new IllegalArgumentException("Not an XML document: " + file + ": " + e.getMessage(), e);
		}
	}

	/** The classpath resource at the path, or null when there is none. */
	public static YFCDocument getResource(String path) {
		try (InputStream in = YFCDocument.class.getResourceAsStream(path)) {
			return in == null ? null : new YFCDocument(builder().parse(in));
		} catch (Exception e) {
			throw new IllegalStateException("Resource " + path + ": " + e.getMessage(), e);
		}
	}

	private static javax.xml.parsers.DocumentBuilder builder() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	/** A document without a root element. */
	public static YFCDocument createDocument() {
		try {
			return new YFCDocument(builder().newDocument());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The locale is ignored in this stub, so this gives the same document without a root element
	 * as createDocument().
	 */
	public static YFCDocument createDocument(Locale locale) {
		return createDocument();
	}

	public static YFCDocument createDocument(String rootName) {
		YFCDocument d = createDocument();
		d.doc.appendChild(d.doc.createElement(rootName));
		return d;
	}

	public Document getDocument() {
		return doc;
	}

	public YFCElement getDocumentElement() {
		return YFCElement.wrap(doc.getDocumentElement());
	}

	public YFCElement getElementById(String id) {
		return YFCElement.wrap(doc.getElementById(id));
	}

	public YFCElement createElement(String name) {
		return YFCElement.wrap(doc.createElement(name));
	}

	public YFCElement importNode(YFCElement elem, boolean deep) {
		return YFCElement.wrap((Element) doc.importNode(elem.getDOMElement(), deep));
	}

	public YFCElement appendChild(YFCElement elem) {
		doc.appendChild(elem.getDOMElement());
		return elem;
	}

	public String getString() {
		return doc.getDocumentElement() == null ? "" : toXML(doc.getDocumentElement());
	}

	public String toString() {
		return getString();
	}

	static String toXML(org.w3c.dom.Node node) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(node), new StreamResult(w));
			return w.toString().trim();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
