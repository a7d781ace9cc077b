// Stand-in for the platform's YFS_Res_Pool_Capcty_Consmptn: table YFS_RES_POOL_CAPCTY_CONSMPTN.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Res_Pool_Capcty_Consmptn extends YFCEntity {

	static {
		table(YFS_Res_Pool_Capcty_Consmptn.class, "YFS_RES_POOL_CAPCTY_CONSMPTN", "ResPoolCapctyConsmptn", "RES_POOL_CAPCTY_CONSMPTN_KEY");
	}

	protected String res_Pool_Capcty_Consmptn_Key;
	protected String resource_Pool_Key;
	protected String service_Resource_Id;
	protected YDate consumption_Date;
	protected String start_Time;
	protected String end_Time;

	public String getRes_Pool_Capcty_Consmptn_Key() {
		return res_Pool_Capcty_Consmptn_Key;
	}

	public void setResource_Pool_Key(String value) {
		resource_Pool_Key = value;
	}

	public void setService_Resource_ID(String value) {
		service_Resource_Id = value;
	}

	public void setConsumption_Date(YDate value) {
		consumption_Date = value;
	}

	public void setStart_Time(String value) {
		start_Time = value;
	}

	public void setEnd_Time(String value) {
		end_Time = value;
	}

	public String getService_Resource_ID() {
		return service_Resource_Id;
	}

	public YDate getConsumption_Date() {
		return consumption_Date;
	}

	public String getStart_Time() {
		return start_Time;
	}

	public String getEnd_Time() {
		return end_Time;
	}
}
