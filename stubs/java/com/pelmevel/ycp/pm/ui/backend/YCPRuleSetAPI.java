// Stand-in for the platform's YCPRuleSetAPI: the base of configuration rule APIs.
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Type;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.util.Map;

public class YCPRuleSetAPI {

	private YFSContext ctx;

	public void setContext(YFSContext ctx) {
		this.ctx = ctx;
	}

	public YFSContext getContext() {
		return ctx;
	}

	public String getOrganizationCode() {
		return ctx.getOrganizationCode();
	}

	/** The enterprises that the organization named by NodeKey, else ShipNode, else OrganizationCode takes part in. */
	public YFCElement getSingleEnterpriseList(YFCElement elem) {
		String org = elem.getAttribute("NodeKey");
		if (YFCObject.isVoid(org))
			org = elem.getAttribute("ShipNode");
		if (YFCObject.isVoid(org))
			org = elem.getAttribute("OrganizationCode");
		YFCElement list = YFCDocument.createDocument("OrganizationList").getDocumentElement();
		PLTQueryBuilder b = new PLTQueryBuilder();
		b.appendString("ORGANIZATION_KEY", "=", org);
		for (YFS_Org_Enterprise e : YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(ctx, b, Integer.MAX_VALUE))
			list.createChild("Organization").setAttribute("OrganizationCode", e.getEnterprise_Organization_Key());
		return list;
	}

	/** Appends a copy of each element of the map. */
	public void convertMapToElement(YFCElement elem, Map map) {
		for (Object child : map.values())
			elem.importNode((YFCElement) child);
	}

	/** One node and at least one enterprise. */
	public boolean isNodeContextFound(YFCDocument nodeList, YFCElement enterpriseList) {
		return nodeList.getDocumentElement().getChildNodes().getLength() == 1 && enterpriseList.getFirstChildElement() != null;
	}

	/** Appends a copy of the list under the given name. */
	public void updateList(YFCElement list, YFCElement outElem, String name) {
		YFCElement copy = outElem.createChild(name);
		copy.setAttributes(list.getAttributes());
		for (YFCElement child : list.getChildren())
			copy.importNode(child);
	}

	/** DefaultEnterpriseCode: the input's organization when it is one of the output's enterprises, else the first of them. */
	public void setDefaultEnterpriseForNode(YFCElement inElem, YFCElement outElem) {
		YFCElement list = outElem.getChildElement("OrganizationList");
		if (list == null || list.getFirstChildElement() == null)
			return;
		String code = list.getFirstChildElement().getAttribute("OrganizationCode");
		for (YFCElement e : list.getChildren())
			if (YFCObject.equals(e.getAttribute("OrganizationCode"), inElem.getAttribute("OrganizationCode")))
				code = inElem.getAttribute("OrganizationCode");
		outElem.setAttribute("DefaultEnterpriseCode", code);
	}

	/**
	 * The configuration template with the input's inherited attributes, OrganizationCode on each element
	 * with an EntityName and a DocumentTypeList in each element with a ModuleCode.
	 */
	public YFCDocument getConfigRulesXML(YFCDocument inDoc) {
		YFCDocument out = this.getConfigurationTemplate(inDoc);
		YFCElement in = inDoc.getDocumentElement();
		this.inheritAttributes(in, out.getDocumentElement());
		YFCNodeList elems = out.getDocumentElement().getElementsByTagName("*");
		for (int i = 0; i < elems.getLength(); i++) {
			YFCElement e = elems.item(i);
			if (e.hasAttribute("EntityName"))
				e.setAttribute("OrganizationCode", this.getOrganizationCodeForElement(in.getAttribute("OrganizationCode"), e));
			if (e.hasAttribute("ModuleCode"))
				e.importNode(this.getDocumentTypeListForModule(getApplicationCode(inDoc), e.getAttribute("ModuleCode"),
						e.getAttribute("BaseProcessType")).getDocumentElement());
		}
		return out;
	}

	/** The template of the input's application. */
	public YFCDocument getConfigurationTemplate(YFCDocument inDoc) {
		return getResourceTemplate(getApplicationCode(inDoc) + "_config");
	}

	protected void inheritAttributes(YFCElement input, YFCElement output) {
		output.setAttributes(input.getAttributes());
	}

	protected String getOrganizationCodeForElement(String orgCode, YFCElement element) {
		return orgCode;
	}

	/** The document types of the application, of the module when one is given. */
	public YFCDocument getDocumentTypeListForModule(String applCode, String moduleCode, String baseProcessType) {
		YFCEntityDBHome<YFS_Document_Type> home = new YFCEntityDBHome<YFS_Document_Type>(YFS_Document_Type.class);
		YFCDocument out = YFCDocument.createDocument("DocumentTypeList");
		YFCElement example = out.createElement("DocumentType");
		example.setAttribute("ApplicationCode", applCode);
		example.setAttribute("ModuleCode", moduleCode);
		for (YFS_Document_Type t : home.listWithWhere(ctx, home.getWhereClausePS(example), Integer.MAX_VALUE))
			out.getDocumentElement().appendChild(t.getXML(out, null));
		return out;
	}

	/** The key of the document type's process type of that base process type, or null. */
	public String getProcessType(String documentType, String baseProcessType) {
		PLTQueryBuilder b = new PLTQueryBuilder();
		b.appendString("DOCUMENT_TYPE", "=", documentType);
		b.appendAND();
		b.appendString("BASE_PROCESS_TYPE", "=", baseProcessType);
		YFS_Process_Type t = new YFCEntityDBHome<YFS_Process_Type>(YFS_Process_Type.class).selectWithWhere(ctx, b);
		return t == null ? null : (String) t.getValue("PROCESS_TYPE_KEY");
	}

	/** A platform API, such as the entity API getShipNode. */
	public YFCDocument invokeAPI(String apiName, YFCDocument inDoc) {
		return YCPEntityApi.getInstance().invoke(ctx, apiName, inDoc);
	}

	/** The classpath resource template/config/<name>.xml, or null. */
	public YFCDocument getResourceTemplate(String name) {
		return YFCDocument.getResource("/template/config/" + name + ".xml");
	}

	public String getApplicationCode(YFCDocument inDoc) {
		return inDoc.getDocumentElement().getAttribute("ApplicationCode");
	}
}
