// Stand-in for the platform's YFS_Item_UOM_MasterDBHome: the home of YFS_Item_UOM_Master.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Item_UOM_MasterDBHome extends YFSEntityDBHome<YFS_Item_UOM_Master> {

	private static final YFS_Item_UOM_MasterDBHome instance = new YFS_Item_UOM_MasterDBHome();

	private YFS_Item_UOM_MasterDBHome() {
		super(YFS_Item_UOM_Master.class);
	}

	public static YFS_Item_UOM_MasterDBHome getInstance() {
		return instance;
	}
}
