/*
 * Extends the dock appointment XML output. It fills quantity attributes from the linked shipment
 * or load, and copies slot location, times and date from the resource pool consumption details.
 * getSAM then reads those attributes back from the element to add an estimated end time based on
 * the organization's productivity type.
 */
package com.pelmevel.scw.customdb;

import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Dock_Appointment;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Dock_AppointmentImpl extends YFS_Dock_Appointment {

	/**
	 * Starts from the base class output and overwrites or adds attributes on that same element, in
	 * an order that getSAM depends on.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement outElement = super.getXML(doc, template, elementName);

		// shipment values take precedence over load values
		if (YFCObject.isVoid(template) || template.hasAttribute("Pallets")
				|| template.hasAttribute("Cases")
				|| template.hasAttribute("Weight")
				|| template.hasAttribute("Volume")
				|| template.hasAttribute("WeightUOM")
				|| template.hasAttribute("VolumeUOM")) {
			// This runs when there is no template or the template asks for any of the six quantity
			// attributes. If both shipment and load are null, nothing here is set.
			YFS_Load oLoad = load;
			YFS_Shipment oShipment = shipment;
			if (oShipment != null) {
				outElement.setAttribute("Cases", oShipment
						.getNum_Of_Cartons());
				outElement.setAttribute("Pallets", oShipment
						.getNum_Of_Pallets());
				outElement.setAttribute("Weight", oShipment
						.getTotal_Weight());
				outElement.setAttribute("WeightUOM", oShipment
						.getTotal_Weight_Uom());
				outElement.setAttribute("Volume", oShipment
						.getTotal_Volume());
				outElement.setAttribute("VolumeUOM", oShipment
						.getTotal_Volume_Uom());
			} else if (oLoad != null) {
				outElement.setAttribute("Cases", oLoad
						.getNumberOfCases());
				outElement.setAttribute("Pallets", oLoad
						.getNumberOfPallets());
				outElement.setAttribute("Weight", oLoad
						.getTotal_Weight());
				outElement.setAttribute("WeightUOM", oLoad
						.getTotal_Weight_Uom());
				outElement.setAttribute("Volume", oLoad
						.getTotal_Volume());
				outElement.setAttribute("VolumeUOM", oLoad
						.getTotal_Volume_UOM());
			}
		}
		
		// When consumption details exist, their resource, start and end time and consumption date
		// replace any values of these attributes from the base output.
		if(!YFCObject.isVoid(getRes_Pool_Consmptn_Dtls()))
		{
			outElement.setAttribute("LocationId", getRes_Pool_Consmptn_Dtls()
					.getResPoolCapctyConsmptn().getService_Resource_ID());
			
			outElement.setAttribute("StartTime", getRes_Pool_Consmptn_Dtls()
					.getResPoolCapctyConsmptn().getStart_Time());
			
			outElement.setAttribute("EndTime", getRes_Pool_Consmptn_Dtls()
					.getResPoolCapctyConsmptn().getEnd_Time());
			
			outElement.setAttribute("AppointmentDate", getRes_Pool_Consmptn_Dtls()
					.getResPoolCapctyConsmptn().getConsumption_Date());
		}

		// getSAM runs whatever the template holds. It reads Cases, Pallets and StartTime from
		// outElement, so it must come after the steps above.
		getSAM(outElement);

		return outElement;

	}
	
	/**
	 * Computes the SAM from the productivity type and sets the estimated end time.
	 * @param outElement
	 */
	private void getSAM(YFCElement outElement) {
		
		PLTQueryBuilder builder = new PLTQueryBuilder();

		// Filters by the appointment's organization and, for INBOUND or OUTBOUND appointment
		// types, by a matching productivity type.
		getWhereForProductivityType(builder, organization_Code, getAppointment_Type());

		// If the appointment type is neither INBOUND nor OUTBOUND, the query filters only by
		// organization code.
		YFS_Productivity_Type oProductivityType = YFS_Productivity_TypeDBHome
	    																.getInstance()
	    																.selectWithWhere(
																			getDBContext(),
																			builder);

		// cases and pallets decide the SAM
		if(oProductivityType != null)
		{
			// Example: 0.5 minutes per case times 40 cases plus 2 minutes per pallet times 10
			// pallets gives 40.0, so allowedMins is 40. The cast drops any fraction, so 40.9 would
			// also give 40.
			int allowedMins = (int) 
							(
							oProductivityType.getAllowed_Mins_Per_Case() * outElement.getIntAttribute("Cases") + 
							oProductivityType.getAllowed_Mins_Per_Pallet() * outElement.getIntAttribute("Pallets")
							);
			
			// The end time is derived from the StartTime attribute set earlier and the allowed
			// minutes computed above.
			YTime endTime = YTime.newMutableTime(outElement.getTimeAttribute("StartTime"), allowedMins);
			
			outElement.setAttribute("EstimatedEndTime", endTime);
		}
	}
	
	/**
	 * Appends to the builder it is given and returns that same builder.
	 */
	PLTQueryBuilder getWhereForProductivityType(PLTQueryBuilder builder,String sCode, String sAppointment) {
		
		builder.appendString("ORGANIZATION_CODE", "=", sCode);
		if(YFCObject.equals(sAppointment, "INBOUND"))
		{
			builder.appendAND();
			builder.appendString("PRODUCTIVITY_TYPE", "=", "TRAILER_UNLOADING");
		}
		else if(YFCObject.equals(sAppointment, "OUTBOUND"))
		{
			builder.appendAND();
			builder.appendString("PRODUCTIVITY_TYPE", "=", "TRAILER_LOADING");
		}
		return builder;
	}
}
