// Stand-in for the platform's YFS_Org_Enterprise: table YFS_ORG_ENTERPRISE.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Org_Enterprise extends YFCEntity {

	static {
		table(YFS_Org_Enterprise.class, "YFS_ORG_ENTERPRISE", "OrgEnterprise", "ORG_ENTERPRISE_KEY");
	}

	protected String org_Enterprise_Key;
	protected String organization_Key;
	protected String enterprise_Organization_Key;

	public String getEnterprise_Organization_Key() {
		return enterprise_Organization_Key;
	}
}
