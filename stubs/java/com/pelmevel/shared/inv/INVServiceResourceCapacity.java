// Stand-in for the platform's getServiceResourceCapacity API.
package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

public class INVServiceResourceCapacity {

	public YFCDocument getServiceResourceCapacity(YFSContext ctx, YFCDocument inDoc) {
		throw new UnsupportedOperationException("getServiceResourceCapacity");
	}
}
