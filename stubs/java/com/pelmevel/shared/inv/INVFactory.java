// Stand-in for the platform's INVFactory: hands out the capacity APIs.
package com.pelmevel.shared.inv;

public class INVFactory {

	private static final INVFactory instance = new INVFactory();

	public static INVFactory getInstance() {
		return instance;
	}

	public INVServiceResourceCapacity getInvGetServiceResourceCapacity() {
		return new INVServiceResourceCapacity();
	}

	public INVCapacityReservation getInvManageCapacityReservation() {
		return new INVCapacityReservation();
	}
}
