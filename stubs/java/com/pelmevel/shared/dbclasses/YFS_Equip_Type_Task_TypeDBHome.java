// Stand-in for the platform's YFS_Equip_Type_Task_TypeDBHome: the home of YFS_Equip_Type_Task_Type.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Equip_Type_Task_Type;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Equip_Type_Task_TypeDBHome extends YFSEntityDBHome<YFS_Equip_Type_Task_Type> {

	private static final YFS_Equip_Type_Task_TypeDBHome instance = new YFS_Equip_Type_Task_TypeDBHome();

	private YFS_Equip_Type_Task_TypeDBHome() {
		super(YFS_Equip_Type_Task_Type.class);
	}

	public static YFS_Equip_Type_Task_TypeDBHome getInstance() {
		return instance;
	}
}
