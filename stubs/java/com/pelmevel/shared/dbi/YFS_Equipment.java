// Stand-in for the platform's YFS_Equipment: table YFS_EQUIPMENT.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import java.util.List;

public class YFS_Equipment extends YFCEntity {

	static {
		table(YFS_Equipment.class, "YFS_EQUIPMENT", "Equipment", "EQUIPMENT_KEY", "NODE_KEY", "EQUIPMENT_ID")
				.hasOne("EquipmentType", YFS_Equipment_Type.class, "NODE_KEY,EQUIPMENT_TYPE", "NODE_KEY,EQUIPMENT_TYPE", false)
				.hasMany("EquipmentDetails", YFS_Equipment_Detail.class, "EQUIPMENT_KEY", "EQUIPMENT_KEY", true)
				.hasMany("EquipmentDevices", YFS_Equipment_Device.class, "EQUIPMENT_KEY", "EQUIPMENT_KEY", true);
	}

	protected String equipment_Key;
	protected String node_Key;
	protected String equipment_Id;
	protected String equipment_Type;
	protected String check_Digit;
	protected String description;

	public static String getTableCode() {
		return "YFS_EQUIPMENT";
	}

	public YFS_Equipment_Type getType_Of_Equipment() {
		return getRelated("EquipmentType");
	}

	public List<YFS_Equipment_Detail> getEquipment_DetailList() {
		return getRelatedList("EquipmentDetails");
	}

	public YFS_Equipment readXML(YFCElement element) {
		return (YFS_Equipment) super.readXML(element);
	}
}
