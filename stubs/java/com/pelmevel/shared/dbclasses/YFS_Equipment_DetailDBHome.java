// Stand-in for the platform's YFS_Equipment_DetailDBHome: the home of YFS_Equipment_Detail.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Equipment_Detail;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Equipment_DetailDBHome extends YFSEntityDBHome<YFS_Equipment_Detail> {

	private static final YFS_Equipment_DetailDBHome instance = new YFS_Equipment_DetailDBHome();

	private YFS_Equipment_DetailDBHome() {
		super(YFS_Equipment_Detail.class);
	}

	public static YFS_Equipment_DetailDBHome getInstance() {
		return instance;
	}
}
