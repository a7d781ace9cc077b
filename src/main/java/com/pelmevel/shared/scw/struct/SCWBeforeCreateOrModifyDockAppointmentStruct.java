package com.pelmevel.shared.scw.struct;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Handed to the extensions of com.pelmevel.wms.ep.beforeCreateModifyDockAppointment; a calendar an
 * extension sets is the one the appointment date is checked against.
 */
public class SCWBeforeCreateOrModifyDockAppointmentStruct {

	private YFCElement dockAppointmentElement;
	private YFS_Ship_Node node;
	private YFS_Calendar calendar;

	public YFCElement getDockAppointmentElement() {
		return dockAppointmentElement;
	}

	public void setDockAppointmentElement(YFCElement dockAppointmentElement) {
		this.dockAppointmentElement = dockAppointmentElement;
	}

	public YFS_Ship_Node getNode() {
		return node;
	}

	public void setNode(YFS_Ship_Node node) {
		this.node = node;
	}

	public YFS_Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(YFS_Calendar calendar) {
		this.calendar = calendar;
	}
}
