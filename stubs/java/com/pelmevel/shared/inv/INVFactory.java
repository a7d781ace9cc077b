// Stand-in for the platform's INVFactory: the capacity APIs.
package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

public class INVFactory {

	private static final INVFactory instance = new INVFactory();

	public static INVFactory getInstance() {
		return instance;
	}

	public ServiceResourceCapacity getInvGetServiceResourceCapacity() {
		return new ServiceResourceCapacity();
	}

	public CapacityReservation getInvManageCapacityReservation() {
		return new CapacityReservation();
	}

	public static class ServiceResourceCapacity {
		public YFCDocument getServiceResourceCapacity(YFSContext ctx, YFCDocument inDoc) {
			throw new UnsupportedOperationException("getServiceResourceCapacity");
		}
	}

	public static class CapacityReservation {
		public YFCDocument manageCapacityReservation(YFSContext ctx, YFCDocument inDoc) {
			throw new UnsupportedOperationException("manageCapacityReservation");
		}
	}
}
