// Stand-in for the platform's YFSRuleManager: system rules from YFS_BASE_RULES.
package com.pelmevel.yfs.common;

import com.pelmevel.shared.dbclasses.YFS_Base_RulesDBHome;
import com.pelmevel.shared.dbi.YFS_Base_Rules;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

public class YFSRuleManager {

	/** The rule named by the input's RuleSetFieldName, as a Rules document; a rule not set gives a bare one. */
	public static YFCDocument getSystemRules(YFSContext ctx, YFCDocument inDoc) {
		YFCDocument out = YFCDocument.createDocument(YFS_Base_RulesDBHome.getInstance().getXMLName());
		String name = inDoc.getDocumentElement().getAttribute("RuleSetFieldName");
		out.getDocumentElement().setAttribute("RuleSetFieldName", name);
		YFS_Base_Rules rule = YFS_Base_RulesDBHome.getInstance().selectWithKey(ctx, inDoc.getDocumentElement());
		if (rule != null)
			rule.getXML(out, null);
		return out;
	}
}
