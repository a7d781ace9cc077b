// Stand-in for the platform's YFS_OrganizationDBHome: the home of YFS_Organization.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_OrganizationDBHome extends YFSEntityDBHome<YFS_Organization> {

	private static final YFS_OrganizationDBHome instance = new YFS_OrganizationDBHome();

	private YFS_OrganizationDBHome() {
		super(YFS_Organization.class);
	}

	public static YFS_OrganizationDBHome getInstance() {
		return instance;
	}
}
