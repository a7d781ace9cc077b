// Stand-in for the platform's YFS_Equipment_Type_Detail: table YFS_EQUIPMENT_TYPE_DETAIL.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Equipment_Type_Detail extends YFCEntity {

	static {
		table(YFS_Equipment_Type_Detail.class, "YFS_EQUIPMENT_TYPE_DETAIL", "EquipmentTypeDetail", "EQUIPMENT_TYPE_DETAIL_KEY");
	}

	protected String equipment_Type_Detail_Key;
	protected String equipment_Type_Key;
	protected String description;
}
