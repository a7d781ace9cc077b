// Stand-in for the platform's YCPRuleSetAPI: the base of configuration rule APIs.
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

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

	public YFCElement getSingleEnterpriseList(YFCElement elem) {
		throw new UnsupportedOperationException("getSingleEnterpriseList");
	}

	public void convertMapToElement(YFCElement elem, Map map) {
		throw new UnsupportedOperationException("convertMapToElement");
	}

	public boolean isNodeContextFound(YFCDocument nodeList, YFCElement enterpriseList) {
		throw new UnsupportedOperationException("isNodeContextFound");
	}

	public void updateList(YFCElement list, YFCElement outElem, String name) {
		throw new UnsupportedOperationException("updateList");
	}

	public void setDefaultEnterpriseForNode(YFCElement inElem, YFCElement outElem) {
		throw new UnsupportedOperationException("setDefaultEnterpriseForNode");
	}

	public YFCDocument getConfigRulesXML(YFCDocument inDoc) {
		throw new UnsupportedOperationException("getConfigRulesXML");
	}

	public YFCDocument getConfigurationTemplate(YFCDocument inDoc) {
		throw new UnsupportedOperationException("getConfigurationTemplate");
	}

	protected void inheritAttributes(YFCElement input, YFCElement output) {
		throw new UnsupportedOperationException("inheritAttributes");
	}

	protected String getOrganizationCodeForElement(String orgCode, YFCElement element) {
		throw new UnsupportedOperationException("getOrganizationCodeForElement");
	}

	public YFCDocument getDocumentTypeListForModule(String applCode, String moduleCode, String baseProcessType) {
		throw new UnsupportedOperationException("getDocumentTypeListForModule");
	}

	public String getProcessType(String documentType, String baseProcessType) {
		throw new UnsupportedOperationException("getProcessType");
	}

	public YFCDocument invokeAPI(String apiName, YFCDocument inDoc) {
		throw new UnsupportedOperationException("invokeAPI");
	}

	public YFCDocument getResourceTemplate(String name) {
		throw new UnsupportedOperationException("getResourceTemplate");
	}

	public String getApplicationCode(YFCDocument inDoc) {
		throw new UnsupportedOperationException("getApplicationCode");
	}
}
