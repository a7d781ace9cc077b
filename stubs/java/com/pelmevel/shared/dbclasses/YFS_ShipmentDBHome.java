// Stand-in for the platform's YFS_ShipmentDBHome: the home of YFS_Shipment.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_ShipmentDBHome extends YFSEntityDBHome<YFS_Shipment> {

	private static final YFS_ShipmentDBHome instance = new YFS_ShipmentDBHome();

	private YFS_ShipmentDBHome() {
		super(YFS_Shipment.class);
	}

	public static YFS_ShipmentDBHome getInstance() {
		return instance;
	}
}
