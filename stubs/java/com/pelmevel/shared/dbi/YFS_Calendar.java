// Stand-in for the platform's YFS_Calendar: table YFS_CALENDAR.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.List;

public class YFS_Calendar extends YFCEntity {

	static {
		table(YFS_Calendar.class, "YFS_CALENDAR", "Calendar", "CALENDAR_KEY", "ORGANIZATION_CODE", "CALENDAR_ID")
				.hasMany("Shifts", YFS_Calendar_Shift.class, "CALENDAR_KEY", "CALENDAR_KEY", true);
	}

	protected String calendar_Key;
	protected String organization_Code;
	protected String calendar_Id;
	protected String calendar_Description;
	protected String meant_For_Internal;

	public String getCalendar_Id() {
		return calendar_Id;
	}

	public String getCalendar_Key() {
		return calendar_Key;
	}

	public List<YFS_Calendar_Shift> getShiftList() {
		return getRelatedList("Shifts");
	}

	/** A day is working when one of the calendar's shifts is valid on its weekday. */
	public boolean isDayWorking(YDate date) {
		for (YFS_Calendar_Shift shift : getShiftList())
			if (shift.isValidOn(date.getLocalDateTime().getDayOfWeek()))
				return true;
		return false;
	}
}
