// Stand-in for the platform's YFS_Organization: table YFS_ORGANIZATION.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;
import java.util.List;

public class YFS_Organization extends YFCEntity {

	static {
		table(YFS_Organization.class, "YFS_ORGANIZATION", "Organization", "ORGANIZATION_KEY", "ORGANIZATION_CODE")
				.hasMany("Calendars", YFS_Calendar.class, "ORGANIZATION_CODE", "ORGANIZATION_CODE", true)
				.hasOne("Node", YFS_Ship_Node.class, "ORGANIZATION_CODE", "SHIP_NODE", true)
				.hasMany("EnterpriseOrgs", YFS_Org_Enterprise.class, "ORGANIZATION_KEY", "ORGANIZATION_KEY", false);
	}

	protected String organization_Key;
	protected String organization_Code;
	protected String organization_Name;
	protected String creator_Organization_Key;
	protected String capacity_Organization_Code;
	protected String business_Calendar_Key;
	protected String assigned_Colony_Id;

	public String getOrganization_Code() {
		return organization_Code;
	}

	public String getCapacity_Organization_Code() {
		return capacity_Organization_Code;
	}

	public String getBusiness_Calendar_Key() {
		return business_Calendar_Key;
	}

	public String getAssigned_Colony_Id() {
		return assigned_Colony_Id;
	}

	public void setAssigned_Colony_Id(String value) {
		assigned_Colony_Id = value;
	}

	public YFS_Ship_Node getNode() {
		return getRelated("Node");
	}

	public List<YFS_Org_Enterprise> getEnterprise_OrgList() {
		return getRelatedList("EnterpriseOrgs");
	}
}
