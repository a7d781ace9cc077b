// Stand-in for the platform's YFS_Equip_Type_Task_Type: table YFS_EQUIP_TYPE_TASK_TYPE.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Equip_Type_Task_Type extends YFCEntity {

	static {
		table(YFS_Equip_Type_Task_Type.class, "YFS_EQUIP_TYPE_TASK_TYPE", "EquipTypeTaskType", "EQUIP_TYPE_TASK_TYPE_KEY");
	}

	protected String equip_Type_Task_Type_Key;
	protected String equipment_Type_Key;
	protected String task_Type;
}
