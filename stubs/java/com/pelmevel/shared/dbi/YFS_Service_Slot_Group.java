// Stand-in for the platform's YFS_Service_Slot_Group: table YFS_SERVICE_SLOT_GROUP.
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Service_Slot_Group extends YFCEntity {

	static {
		table(YFS_Service_Slot_Group.class, "YFS_SERVICE_SLOT_GROUP", "ServiceSlotGroup", "SERVICE_SLOT_GROUP_KEY");
	}

	protected String service_Slot_Group_Key;
	protected String organization_Key;
	protected String service_Slot_Group_Id;
	protected String service_Slot_Group_Desc;

	public String getService_Slot_Group_Id() {
		return service_Slot_Group_Id;
	}

	public void setService_Slot_Group_Id(String value) {
		service_Slot_Group_Id = value;
	}

	public void setOrganization_Key(String value) {
		organization_Key = value;
	}

	public void setService_Slot_Group_Desc(String value) {
		service_Slot_Group_Desc = value;
	}

	public static YFS_Service_Slot_Group newInstance(YFSContext ctx) {
		return newInstance(ctx, YFS_Service_Slot_Group.class);
	}
}
