// Stand-in for the platform's YFS_EquipmentDBHome: the home of YFS_Equipment.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_EquipmentDBHome extends YFSEntityDBHome<YFS_Equipment> {

	private static final YFS_EquipmentDBHome instance = new YFS_EquipmentDBHome();

	private YFS_EquipmentDBHome() {
		super(YFS_Equipment.class);
	}

	public static YFS_EquipmentDBHome getInstance() {
		return instance;
	}
}
