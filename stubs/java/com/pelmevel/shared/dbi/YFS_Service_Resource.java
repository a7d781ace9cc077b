// Stand-in for the platform's YFS_Service_Resource: table YFS_SERVICE_RESOURCE.
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Service_Resource extends YFCEntity {

	static {
		table(YFS_Service_Resource.class, "YFS_SERVICE_RESOURCE", "ServiceResource", "SERVICE_RESOURCE_KEY")
				.hasOne("ResourcePool", YFS_Res_Pool.class, "RESOURCE_POOL_KEY", "RESOURCE_POOL_KEY", false)
				.hasMany("ServiceResourceAssignments", YFS_Service_Resource_Assignment.class, "SERVICE_RESOURCE_KEY", "SERVICE_RESOURCE_KEY", true);
	}

	protected String service_Resource_Key;
	protected String resource_Pool_Key;
	protected String node_Key;
	protected String service_Resource_Id;
	protected String calendar_Key;

	public String getService_Resource_Key() {
		return service_Resource_Key;
	}

	public String getService_Resource_ID() {
		return service_Resource_Id;
	}

	public void setService_Resource_ID(String value) {
		service_Resource_Id = value;
	}

	public void setNode_Key(String value) {
		node_Key = value;
	}

	public String getCalendar_Key() {
		return calendar_Key;
	}

	public void setCalendar_Key(String value) {
		calendar_Key = value;
	}

	public void setResource_Pool_Key(String value) {
		resource_Pool_Key = value;
	}

	public static YFS_Service_Resource newInstance(YFSContext ctx) {
		return newInstance(ctx, YFS_Service_Resource.class);
	}

	public void addServiceResourceAssignment(YFS_Service_Resource_Assignment assignment) {
		getRelatedList("ServiceResourceAssignments").add(assignment);
	}
}
