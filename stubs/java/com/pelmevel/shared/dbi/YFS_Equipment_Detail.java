// Stand-in for the platform's YFS_Equipment_Detail: table YFS_EQUIPMENT_DETAIL.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Equipment_Detail extends YFCEntity {

	static {
		table(YFS_Equipment_Detail.class, "YFS_EQUIPMENT_DETAIL", "EquipmentDetail", "EQUIPMENT_DETAIL_KEY");
	}

	protected String equipment_Detail_Key;
	protected String equipment_Key;
	protected String location_Id;

	public String getLocation_Id() {
		return location_Id;
	}
}
