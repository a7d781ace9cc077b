// Stand-in for the platform's YFS_Load_Stop: table YFS_LOAD_STOP.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import java.util.List;

public class YFS_Load_Stop extends YFCEntity {

	static {
		table(YFS_Load_Stop.class, "YFS_LOAD_STOP", "LoadStop", "LOAD_STOP_KEY")
				.hasMany("DropoffLoadStopDetails", YFS_Load_Shipment.class, "LOAD_STOP_KEY", "DROPOFF_LOAD_STOP_KEY", false)
				.hasMany("PickupLoadStopDetails", YFS_Load_Shipment.class, "LOAD_STOP_KEY", "PICKUP_LOAD_STOP_KEY", false);
	}

	protected String load_Stop_Key;
	protected String load_Key;
	protected String node_Key;
	protected String carrier_Appointment_No;
	protected YTimestamp carrier_Appointment_Date;
	protected YTimestamp expected_Departure_Date;
	protected String dock_Location_Id;

	public String getNode_Key() {
		return node_Key;
	}

	public String getCarrier_Appointment_No() {
		return carrier_Appointment_No;
	}

	public void setCarrier_Appointment_No(String value) {
		carrier_Appointment_No = value;
	}

	public void setCarrier_Appointment_Date(YDate value) {
		setValue("CARRIER_APPOINTMENT_DATE", value);
	}

	public void setExpected_Departure_Date(YDate value) {
		setValue("EXPECTED_DEPARTURE_DATE", value);
	}

	public void setDock_Location_Id(String value) {
		dock_Location_Id = value;
	}

	public List<YFS_Load_Shipment> getDropoffLoadStopDetailsList() {
		return getRelatedList("DropoffLoadStopDetails");
	}

	public List<YFS_Load_Shipment> getPickupLoadStopDetailsList() {
		return getRelatedList("PickupLoadStopDetails");
	}
}
