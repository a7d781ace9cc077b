// Stand-in for the platform's YFS_Equipment_Type: table YFS_EQUIPMENT_TYPE.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Equipment_Type extends YFCEntity {

	static {
		table(YFS_Equipment_Type.class, "YFS_EQUIPMENT_TYPE", "EquipmentType", "EQUIPMENT_TYPE_KEY", "NODE_KEY", "EQUIPMENT_TYPE")
				.hasMany("EquipmentTypeDetails", YFS_Equipment_Type_Detail.class, "EQUIPMENT_TYPE_KEY", "EQUIPMENT_TYPE_KEY", true)
				.hasMany("EquipTypeTaskTypes", YFS_Equip_Type_Task_Type.class, "EQUIPMENT_TYPE_KEY", "EQUIPMENT_TYPE_KEY", true);
	}

	protected String equipment_Type_Key;
	protected String node_Key;
	protected String equipment_Type;
	protected String description;
	protected String modeled_As;

	public String getModeled_As() {
		return modeled_As;
	}
}
