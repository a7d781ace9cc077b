// Stand-in for the platform's YFS_Ship_Node: table YFS_SHIP_NODE.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Ship_Node extends YFCEntity {

	static {
		table(YFS_Ship_Node.class, "YFS_SHIP_NODE", "ShipNode", "SHIPNODE_KEY")
				.hasOne("Organization", YFS_Organization.class, "SHIP_NODE", "ORGANIZATION_CODE", false)
				.hasOne("PlanningCalendar", YFS_Calendar.class, "PLANNING_CALENDAR_KEY", "CALENDAR_KEY", false)
				.hasMany("ResourcePools", YFS_Res_Pool.class, "SHIP_NODE", "NODE_KEY", true);
	}

	protected String shipnode_Key;
	protected String ship_Node;
	protected String node_Org_Code;
	protected String owner_Key;
	protected String interface_Type;
	protected String dcm_Integration_Real_Time;
	protected String planning_Calendar_Key;

	public String getShipnode_Key() {
		return shipnode_Key;
	}

	public String getShip_Node() {
		return ship_Node;
	}

	public String getInterface_Type() {
		return interface_Type;
	}

	public String getDcm_Integration_Real_Time() {
		return dcm_Integration_Real_Time;
	}

	public YFS_Organization getOrganization() {
		return getRelated("Organization");
	}

	public YFS_Calendar getPlanningCalendar() {
		return getRelated("PlanningCalendar");
	}
}
