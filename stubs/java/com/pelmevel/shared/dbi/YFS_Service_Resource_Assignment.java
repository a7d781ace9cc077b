// Stand-in for the platform's YFS_Service_Resource_Assignment: table YFS_SERVICE_RESOURCE_ASSIGNMENT.
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCDate;

public class YFS_Service_Resource_Assignment extends YFCEntity {

	static {
		table(YFS_Service_Resource_Assignment.class, "YFS_SERVICE_RESOURCE_ASSIGNMENT", "ServiceResourceAssignment", "SERVICE_RESOURCE_ASSIGNMENT_KEY");
	}

	protected String service_Resource_Assignment_Key;
	protected String service_Resource_Key;
	protected String assigned_To_Resource_Pool_Key;
	protected YDate assignment_Start_Date;
	protected YDate assignment_End_Date;

	public void setService_Resource_Key(String value) {
		service_Resource_Key = value;
	}

	public void setAssigned_To_Resource_Pool_Key(String value) {
		assigned_To_Resource_Pool_Key = value;
	}

	public void setAssignment_Start_Date(YFCDate value) {
		setValue("ASSIGNMENT_START_DATE", value);
	}

	public void setAssignment_End_Date(YFCDate value) {
		setValue("ASSIGNMENT_END_DATE", value);
	}

	public static YFS_Service_Resource_Assignment newInstance(YFSContext ctx) {
		return newInstance(ctx, YFS_Service_Resource_Assignment.class);
	}
}
