// Stand-in for the platform's YFCElement: a wrapper over an org.w3c.dom Element.
package com.pelmevel.yfc.dom;

import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.util.YFCDate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class YFCElement {

	private final Element elem;

	private YFCElement(Element elem) {
		this.elem = elem;
	}

	static YFCElement wrap(Element e) {
		return e == null ? null : new YFCElement(e);
	}

	public Element getDOMElement() {
		return elem;
	}

	public String getNodeName() {
		return elem.getNodeName();
	}

	public YFCDocument getOwnerDocument() {
		return YFCDocument.getDocumentFor(elem.getOwnerDocument());
	}

	/** Null when the attribute is missing. */
	public String getAttribute(String name) {
		return elem.hasAttribute(name) ? elem.getAttribute(name) : null;
	}

	public boolean hasAttribute(String name) {
		return elem.hasAttribute(name);
	}

	public void removeAttribute(String name) {
		elem.removeAttribute(name);
	}

	public void setAttribute(String name, String value) {
		elem.setAttribute(name, value == null ? "" : value);
	}

	/** Booleans render Y or N, dates and times as their strings, null as "". */
	public void setAttribute(String name, Object value) {
		if (value instanceof Boolean)
			setAttribute(name, ((Boolean) value).booleanValue() ? "Y" : "N");
		else
			setAttribute(name, value == null ? null : value.toString());
	}

	public void setAttribute(String name, int value) {
		setAttribute(name, String.valueOf(value));
	}

	public void setAttribute(String name, double value) {
		setAttribute(name, String.valueOf(value));
	}

	public void setAttribute(String name, boolean value) {
		setAttribute(name, value ? "Y" : "N");
	}

	public int getIntAttribute(String name) {
		return getIntAttribute(name, 0);
	}

	/** "25.0" reads as 25. */
	public int getIntAttribute(String name, int defaultValue) {
		String v = getAttribute(name);
		return YFCObject.isVoid(v) ? defaultValue : (int) Double.parseDouble(v.trim());
	}

	public boolean getBooleanAttribute(String name) {
		String v = getAttribute(name);
		return "Y".equals(v) || "true".equalsIgnoreCase(v);
	}

	public YFCDate getDateAttribute(String name) {
		return YFCDate.parse(getAttribute(name));
	}

	public YFCDate getDateAttribute(String name, YFCDate defaultValue) {
		YFCDate d = getDateAttribute(name);
		return d == null ? defaultValue : d;
	}

	public YTime getTimeAttribute(String name) {
		return YTime.getYTime(getAttribute(name));
	}

	public Map<String, String> getAttributes() {
		return getAttributes(false);
	}

	/** With nonVoidOnly, attributes holding a void value are left out. */
	public Map<String, String> getAttributes(boolean nonVoidOnly) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		NamedNodeMap attrs = elem.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			if (!nonVoidOnly || !YFCObject.isVoid(a.getNodeValue()))
				map.put(a.getNodeName(), a.getNodeValue());
		}
		return map;
	}

	public void setAttributes(Map<?, ?> attrs) {
		for (Map.Entry<?, ?> e : attrs.entrySet())
			setAttribute((String) e.getKey(), e.getValue());
	}

	private List<YFCElement> childElements() {
		List<YFCElement> list = new ArrayList<YFCElement>();
		for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add(new YFCElement((Element) n));
		return list;
	}

	public YFCIterable<YFCElement> getChildren() {
		return new YFCIterable<YFCElement>(childElements());
	}

	public YFCNodeList getChildNodes() {
		return new YFCNodeList(childElements());
	}

	public YFCElement getFirstChildElement() {
		List<YFCElement> list = childElements();
		return list.isEmpty() ? null : list.get(0);
	}

	public YFCElement getChildElement(String name) {
		for (YFCElement child : childElements())
			if (child.getNodeName().equals(name))
				return child;
		return null;
	}

	public YFCNodeList getElementsByTagName(String name) {
		List<YFCElement> list = new ArrayList<YFCElement>();
		NodeList nodes = elem.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++)
			list.add(new YFCElement((Element) nodes.item(i)));
		return new YFCNodeList(list);
	}

	public YFCElement createChild(String name) {
		return appendChild(new YFCElement(elem.getOwnerDocument().createElement(name)));
	}

	/** Appends the element, first copying it into this document when it belongs to another. */
	public YFCElement appendChild(YFCElement child) {
		Element e = child.elem;
		if (e.getOwnerDocument() != elem.getOwnerDocument())
			e = (Element) elem.getOwnerDocument().importNode(e, true);
		elem.appendChild(e);
		return new YFCElement(e);
	}

	/** Appends a deep copy of the element and returns the copy. */
	public YFCElement importNode(YFCElement other) {
		Element copy = (Element) elem.getOwnerDocument().importNode(other.elem, true);
		elem.appendChild(copy);
		return new YFCElement(copy);
	}

	public void removeChild(YFCElement child) {
		elem.removeChild(child.elem);
	}

	public String getString() {
		return YFCDocument.toXML(elem);
	}

	public String toString() {
		return getString();
	}

	public boolean equals(Object o) {
		return o instanceof YFCElement && ((YFCElement) o).elem == elem;
	}

	public int hashCode() {
		return System.identityHashCode(elem);
	}
}
