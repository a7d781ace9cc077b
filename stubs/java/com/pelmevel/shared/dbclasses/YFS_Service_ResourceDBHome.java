// Stand-in for the platform's YFS_Service_ResourceDBHome: the home of YFS_Service_Resource.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Service_ResourceDBHome extends YFSEntityDBHome<YFS_Service_Resource> {

	private static final YFS_Service_ResourceDBHome instance = new YFS_Service_ResourceDBHome();

	private YFS_Service_ResourceDBHome() {
		super(YFS_Service_Resource.class);
	}

	public static YFS_Service_ResourceDBHome getInstance() {
		return instance;
	}
}
