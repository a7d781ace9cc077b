// Stand-in for the platform's YFS_Dock_AppointmentDBHome: the home of YFS_Dock_Appointment.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Dock_Appointment;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Dock_AppointmentDBHome extends YFSEntityDBHome<YFS_Dock_Appointment> {

	private static final YFS_Dock_AppointmentDBHome instance = new YFS_Dock_AppointmentDBHome();

	private YFS_Dock_AppointmentDBHome() {
		super(YFS_Dock_Appointment.class);
	}

	public static YFS_Dock_AppointmentDBHome getInstance() {
		return instance;
	}
}
