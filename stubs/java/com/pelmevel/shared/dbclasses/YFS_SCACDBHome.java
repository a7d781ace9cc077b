// Stand-in for the platform's YFS_SCACDBHome: the home of YFS_SCAC.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_SCACDBHome extends YFSEntityDBHome<YFS_SCAC> {

	private static final YFS_SCACDBHome instance = new YFS_SCACDBHome();

	private YFS_SCACDBHome() {
		super(YFS_SCAC.class);
	}

	public static YFS_SCACDBHome getInstance() {
		return instance;
	}
}
