// Stand-in for the platform's YFS_Res_Pool: table YFS_RES_POOL.
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Res_Pool extends YFCEntity {

	static {
		table(YFS_Res_Pool.class, "YFS_RES_POOL", "ResourcePool", "RESOURCE_POOL_KEY", "NODE_KEY", "CAPACITY_ORGANIZATION_CODE", "RESOURCE_POOL_ID")
				.hasMany("ServiceResources", YFS_Service_Resource.class, "RESOURCE_POOL_KEY", "RESOURCE_POOL_KEY", true);
	}

	protected String resource_Pool_Key;
	protected String node_Key;
	protected String provider_Organization_Code;
	protected String capacity_Organization_Code;
	protected String resource_Pool_Id;
	protected String resource_Pool_Description;
	protected String purpose;
	protected String item_Group_Code;
	protected String capacity_Uom;
	protected String cap_Maintain_At_Resource_Level;
	protected String capacity_Info_Available;
	protected String restrict_Max_Concurrent_Appt;
	protected String service_Supervisor_Id;
	protected String service_Slot_Group_Id;

	public String getResource_Pool_Key() {
		return resource_Pool_Key;
	}

	public void setNode_Key(String value) {
		node_Key = value;
	}

	public void setProvider_Organization_Code(String value) {
		provider_Organization_Code = value;
	}

	public void setCapacity_Organization_Code(String value) {
		capacity_Organization_Code = value;
	}

	public void setResource_Pool_Id(String value) {
		resource_Pool_Id = value;
	}

	public void setPurpose(String value) {
		purpose = value;
	}

	public void setItem_Group_Code(String value) {
		item_Group_Code = value;
	}

	public void setCapacity_Uom(String value) {
		capacity_Uom = value;
	}

	public void setCap_Maintain_At_Resource_Level(String value) {
		cap_Maintain_At_Resource_Level = value;
	}

	public void setCapacity_Info_Available(String value) {
		capacity_Info_Available = value;
	}

	public void setRestrict_Max_Concurrent_Appt(String value) {
		restrict_Max_Concurrent_Appt = value;
	}

	public void setService_Supervisor_Id(String value) {
		service_Supervisor_Id = value;
	}

	public void setService_Slot_Group_Id(String value) {
		service_Slot_Group_Id = value;
	}

	public static YFS_Res_Pool newInstance(YFSContext ctx) {
		return newInstance(ctx, YFS_Res_Pool.class);
	}
}
