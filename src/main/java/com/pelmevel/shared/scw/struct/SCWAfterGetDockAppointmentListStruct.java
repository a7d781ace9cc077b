package com.pelmevel.shared.scw.struct;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Handed to the extensions of com.pelmevel.wms.ep.afterGetDockAppointment.populateDockType with the
 * DockAppointmentList output, which they may change in place.
 */
public class SCWAfterGetDockAppointmentListStruct {

	private YFCElement dockAppointmentListElement;

	public YFCElement getDockAppointmentListElement() {
		return dockAppointmentListElement;
	}

	public void setDockAppointmentListElement(YFCElement dockAppointmentListElement) {
		this.dockAppointmentListElement = dockAppointmentListElement;
	}
}
