// Stand-in for the platform's YFS_Load_Shipment: table YFS_LOAD_SHIPMENT.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Load_Shipment extends YFCEntity {

	static {
		table(YFS_Load_Shipment.class, "YFS_LOAD_SHIPMENT", "LoadShipment", "LOAD_SHIPMENT_KEY")
				.hasOne("Shipment", YFS_Shipment.class, "SHIPMENT_KEY", "SHIPMENT_KEY", false);
	}

	protected String load_Shipment_Key;
	protected String load_Key;
	protected String shipment_Key;
	protected String pickup_Load_Stop_Key;
	protected String dropoff_Load_Stop_Key;

	public YFS_Shipment getShipment() {
		return getRelated("Shipment");
	}
}
