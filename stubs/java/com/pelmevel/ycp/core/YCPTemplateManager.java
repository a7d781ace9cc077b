// Stand-in for the platform's YCPTemplateManager: API output templates, set on the context or shipped as template/api/<API>.xml.
package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class YCPTemplateManager {

	private static final YCPTemplateManager instance = new YCPTemplateManager();

	public static YCPTemplateManager getInstance() {
		return instance;
	}

	/** The template set on the context for the API, else the classpath resource template/api/<API>.xml, else null. */
	public YFCDocument getAPITemplate(YFSContext ctx, String apiName, String version, String type) {
		Document set = ctx.getApiTemplate(apiName);
		if (set != null)
			return YFCDocument.getDocumentFor(set);
		return YFCDocument.getResource("/template/api/" + apiName + ".xml");
	}

	/** Puts the API's template on the context under the entity API's name, or clears it there. */
	public void setEntityTemplate(YFSContext ctx, String apiName, YFCDocument inDoc, String entityApiName) {
		YFCDocument template = getAPITemplate(ctx, apiName, null, null);
		if (template == null)
			ctx.clearApiTemplate(entityApiName);
		else
			ctx.setApiTemplate(entityApiName, template.getDocument());
	}

	/** Appends the API's template to the input as its Template child. */
	public void appendTemplate(YFSContext ctx, String apiName, YFCDocument inDoc) {
		YFCDocument template = getAPITemplate(ctx, apiName, null, null);
		if (template != null)
			inDoc.getDocumentElement().createChild("Template").importNode(template.getDocumentElement());
	}
}
