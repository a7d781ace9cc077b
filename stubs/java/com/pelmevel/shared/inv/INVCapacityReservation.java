// Stand-in for the platform's manageCapacityReservation API.
package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

public class INVCapacityReservation {

	public YFCDocument manageCapacityReservation(YFSContext ctx, YFCDocument inDoc) {
		throw new UnsupportedOperationException("manageCapacityReservation");
	}
}
