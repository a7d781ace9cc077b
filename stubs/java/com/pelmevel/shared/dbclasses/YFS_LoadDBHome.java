// Stand-in for the platform's YFS_LoadDBHome: the home of YFS_Load.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_LoadDBHome extends YFSEntityDBHome<YFS_Load> {

	private static final YFS_LoadDBHome instance = new YFS_LoadDBHome();

	private YFS_LoadDBHome() {
		super(YFS_Load.class);
	}

	public static YFS_LoadDBHome getInstance() {
		return instance;
	}
}
