// Stand-in for the platform's YFS_Calendar_Shift: table YFS_CALENDAR_SHIFT.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;
import java.time.DayOfWeek;

public class YFS_Calendar_Shift extends YFCEntity {

	static {
		table(YFS_Calendar_Shift.class, "YFS_CALENDAR_SHIFT", "Shift", "SHIFT_KEY");
	}

	protected String shift_Key;
	protected String calendar_Key;
	protected String shift_Name;
	protected String shift_Start_Time;
	protected String shift_End_Time;
	protected String monday_Valid;
	protected String tuesday_Valid;
	protected String wednesday_Valid;
	protected String thursday_Valid;
	protected String friday_Valid;
	protected String saturday_Valid;
	protected String sunday_Valid;

	public String getShift_Start_Time() {
		return shift_Start_Time;
	}

	public String getShift_End_Time() {
		return shift_End_Time;
	}

	public boolean isValidOn(DayOfWeek day) {
		return "Y".equals(getValue(day + "_VALID"));
	}
}
