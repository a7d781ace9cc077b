package com.pelmevel.scw.util;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Hands the module's entity events to the platform's event raising.
 */
public class SCWEventBridge {

	/**
	 * Raises the event of the transaction for the node, with the entity's XML as its data.
	 */
	public static void raiseEntityEvent(YFSContext ctx, YFCEntity entity, String transactionId, String eventId, String node) {
		ctx.raiseEvent(transactionId, eventId, node, entity.getXML(YFCDocument.createDocument(), null));
	}
}
