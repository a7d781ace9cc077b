// Stand-in for the platform's WMSBeforeManageDockAppointmentUE: the user exit called before manageDockAppointment.
package com.pelmevel.wms.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface WMSBeforeManageDockAppointmentUE {

	Document beforeManageDockAppointment(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
