// Stand-in for the platform's YFS_Dock_Appointment: table YFS_DOCK_APPOINTMENT.
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Dock_Appointment extends YFCEntity {

	static {
		table(YFS_Dock_Appointment.class, "YFS_DOCK_APPOINTMENT", "DockAppointment", "DOCK_APPOINTMENT_KEY", "RES_POOL_CONSMPTN_DTLS_KEY")
				.hasOne("Shipment", YFS_Shipment.class, "SHIPMENT_KEY", "SHIPMENT_KEY", false)
				.hasOne("Load", YFS_Load.class, "LOAD_KEY", "LOAD_KEY", false)
				.hasOne("Order", YFS_Order_Header.class, "ORDER_HEADER_KEY", "ORDER_HEADER_KEY", false)
				.hasOne("ResPoolConsmptnDtls", YFS_Res_Pool_Consmptn_Dtls.class, "RES_POOL_CONSMPTN_DTLS_KEY", "RES_POOL_CONSMPTN_DTLS_KEY", false);
	}

	protected String dock_Appointment_Key;
	protected String node_Key;
	protected String organization_Code;
	protected String appointment_No;
	protected String appointment_Type;
	protected String res_Pool_Consmptn_Dtls_Key;
	protected String shipment_Key;
	protected String load_Key;
	protected String order_Header_Key;
	protected String carrier;
	protected String trailer_No;
	protected String bol_No;
	protected String pro_No;
	protected String notes;

	public String getNode_Key() {
		return node_Key;
	}

	public String getAppointment_No() {
		return appointment_No;
	}

	public void setAppointment_No(String value) {
		appointment_No = value;
	}

	public String getAppointment_Type() {
		return appointment_Type;
	}

	public String getRes_Pool_Consmptn_Dtls_Key() {
		return res_Pool_Consmptn_Dtls_Key;
	}

	public void setRes_Pool_Consmptn_Dtls_Key(String value) {
		res_Pool_Consmptn_Dtls_Key = value;
	}

	public String getLoad_Key() {
		return load_Key;
	}

	public static YFS_Dock_Appointment newInstance(YFSContext ctx) {
		return newInstance(ctx, YFS_Dock_Appointment.class);
	}

	protected YFS_Load load;
	protected YFS_Shipment shipment;

	public YFS_Shipment getShipment() {
		return getRelated("Shipment");
	}

	/** Read each time: manageCapacityReservation changes the reservation under a loaded appointment. */
	public YFS_Res_Pool_Consmptn_Dtls getRes_Pool_Consmptn_Dtls() {
		return new YFCEntityDBHome<YFS_Res_Pool_Consmptn_Dtls>(YFS_Res_Pool_Consmptn_Dtls.class).selectWithPK(getDBContext(),
				res_Pool_Consmptn_Dtls_Key);
	}

	/** Fills load and shipment before the XML is built. */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		load = getRelated("Load");
		shipment = getShipment();
		return super.getXML(doc, template, elementName);
	}
}
