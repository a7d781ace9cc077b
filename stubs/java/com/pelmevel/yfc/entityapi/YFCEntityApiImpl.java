// Stand-in for the platform's YFCEntityApiImpl: list, get, create, modify and delete of one entity.
package com.pelmevel.yfc.entityapi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YFCEntityApiImpl {

	private final YFCEntityDBHome<YFCEntity> home;

	/** Entities of the home are read and created as the implementation class from now on. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public YFCEntityApiImpl(YFCEntityDBHome home, Class implClass) {
		this.home = home;
		home.setEntityClass(implClass);
	}

	/** The template of one entity: the template itself, or its child of the entity's name under a list root. */
	private YFCElement entityTemplate(YFCElement template) {
		if (template == null || template.getNodeName().equals(home.getXMLName()))
			return template;
		return template.getChildElement(home.getXMLName());
	}

	/** Entities selected by example from the input, under a root named <Entity>List. */
	public YFCDocument list(YFSContext ctx, YFCDocument inDoc, YFCElement template) {
		YFCElement in = inDoc.getDocumentElement();
		int max = in.getIntAttribute("MaximumRecords", 5000);
		YFCDocument out = YFCDocument.createDocument(home.getXMLName() + "List");
		for (YFCEntity e : home.listWithWhere(ctx, home.getWhereClausePS(in), max))
			out.getDocumentElement().appendChild(e.getXML(out, entityTemplate(template)));
		return out;
	}

	/** The entity with the input's key, or null. */
	public YFCDocument get(YFSContext ctx, YFCDocument inDoc, YFCElement template) {
		YFCEntity e = home.selectWithKey(ctx, inDoc.getDocumentElement());
		return e == null ? null : output(e, template);
	}

	private YFCDocument output(YFCEntity e, YFCElement template) {
		YFCDocument out = YFCDocument.createDocument();
		e.getXML(out, entityTemplate(template));
		return out;
	}

	private YFCEntity existing(YFSContext ctx, YFCDocument inDoc) {
		YFCEntity e = home.selectWithKey(ctx, inDoc.getDocumentElement());
		if (e == null) {
			YFCException ex = new YFCException("YCP0353");
			ex.setAttribute("Entity", home.getXMLName());
			ex.setAttribute("Input", inDoc.getString());
			throw ex;
		}
		return e;
	}

	public YFCDocument create(YFSContext ctx, YFCDocument inDoc, YFCElement template) {
		YFCEntity e = home.newEntity(ctx);
		e.readXML(inDoc.getDocumentElement());
		e.insert();
		return output(e, template);
	}

	public YFCDocument modify(YFSContext ctx, YFCDocument inDoc, YFCElement template) {
		YFCEntity e = existing(ctx, inDoc);
		e.readXML(inDoc.getDocumentElement());
		e.update();
		return output(e, template);
	}

	public YFCDocument delete(YFSContext ctx, YFCDocument inDoc, YFCElement template) {
		existing(ctx, inDoc).deleteRecursive();
		return inDoc;
	}
}
