// Stand-in for the platform's YFS_Org_EnterpriseDBHome: the home of YFS_Org_Enterprise.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Org_EnterpriseDBHome extends YFSEntityDBHome<YFS_Org_Enterprise> {

	private static final YFS_Org_EnterpriseDBHome instance = new YFS_Org_EnterpriseDBHome();

	private YFS_Org_EnterpriseDBHome() {
		super(YFS_Org_Enterprise.class);
	}

	public static YFS_Org_EnterpriseDBHome getInstance() {
		return instance;
	}
}
