// Stand-in for the platform's YFS_Res_PoolDBHome: the home of YFS_Res_Pool.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Res_PoolDBHome extends YFSEntityDBHome<YFS_Res_Pool> {

	private static final YFS_Res_PoolDBHome instance = new YFS_Res_PoolDBHome();

	private YFS_Res_PoolDBHome() {
		super(YFS_Res_Pool.class);
	}

	public static YFS_Res_PoolDBHome getInstance() {
		return instance;
	}
}
