// Stand-in for the platform's YCPEntityApi: entity APIs by name, list/get/create/modify/delete + entity name.
package com.pelmevel.ycp.core;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.util.YFCException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YCPEntityApi {

	private static final YCPEntityApi instance = new YCPEntityApi();
	private static final Map<String, YFCEntityApiImpl> apis = new ConcurrentHashMap<String, YFCEntityApiImpl>();
	private static final String[] OPERATIONS = { "list", "get", "create", "modify", "delete" };

	static {
		// the platform's own entity APIs
		apis.put("ShipNode", new YFCEntityApiImpl(YFS_Ship_NodeDBHome.getInstance(), YFS_Ship_Node.class));
	}

	public static YCPEntityApi getInstance() {
		return instance;
	}

	/** Registers entity names with their entity APIs. */
	@SuppressWarnings("unchecked")
	public static void addEntityApis(Map entityApis) {
		apis.putAll(entityApis);
	}

	/** Runs the operation that starts the name on the entity that ends it, with the context's template of the name. */
	public YFCDocument invoke(YFSContext ctx, String apiName, YFCDocument inDoc) {
		for (String op : OPERATIONS) {
			YFCEntityApiImpl api = apiName.startsWith(op) ? apis.get(apiName.substring(op.length())) : null;
			if (api == null)
				continue;
			org.w3c.dom.Document t = ctx.getApiTemplate(apiName);
			YFCElement template = t == null ? null : YFCDocument.getDocumentFor(t).getDocumentElement();
			switch (op) {
			case "list":
				return api.list(ctx, inDoc, template);
			case "get":
				return api.get(ctx, inDoc, template);
			case "create":
				return api.create(ctx, inDoc, template);
			case "modify":
				return api.modify(ctx, inDoc, template);
			default:
				return api.delete(ctx, inDoc, template);
			}
		}
		YFCException ex = new YFCException("YCP0001");
		ex.setAttribute("ApiName", apiName);
		throw ex;
	}
}
