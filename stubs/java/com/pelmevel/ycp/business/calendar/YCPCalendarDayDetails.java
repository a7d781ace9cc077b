// Stand-in for the platform's YCPCalendarDayDetails: the shift times of a calendar's days.
package com.pelmevel.ycp.business.calendar;

import com.pelmevel.shared.dbclasses.YFS_CalendarDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;

import java.util.ArrayList;
import java.util.List;

public class YCPCalendarDayDetails {

	/**
	 * For the calendar of OrganizationCode and CalendarId, Calendar/Dates/Date from FromDate to ToDate; a day
	 * with shifts carries the earliest shift start and the latest shift end (an end of 00:00:00 is midnight).
	 */
	public YFCDocument getCalendarDayDetails(YFSContext ctx, YFCDocument inDoc) {
		YFCElement in = inDoc.getDocumentElement();
		YFS_Calendar cal = YFS_CalendarDBHome.getInstance().selectWithKey(ctx, in);
		YFCDocument out = YFCDocument.createDocument("Calendar");
		YFCElement dates = out.getDocumentElement().createChild("Dates");
		List<YFS_Calendar_Shift> shifts = cal == null ? new ArrayList<YFS_Calendar_Shift>() : cal.getShiftList();
		for (YFCDate d = in.getDateAttribute("FromDate"); !d.gt(in.getDateAttribute("ToDate"), true); d = d.getNewDate(1)) {
			YFCElement date = dates.createChild("Date");
			date.setAttribute("Date", d);
			String first = null, last = null;
			for (YFS_Calendar_Shift s : shifts) {
				if (!s.isValidOn(d.getLocalDateTime().getDayOfWeek()))
					continue;
				String end = s.getShift_End_Time().equals("00:00:00") ? "24" : s.getShift_End_Time();
				if (first == null || s.getShift_Start_Time().compareTo(first) < 0)
					first = s.getShift_Start_Time();
				if (last == null || end.compareTo(last) > 0)
					last = end;
			}
			if (first != null) {
				date.setAttribute("EarliestShiftStartTime", first);
				date.setAttribute("LastShiftEndTime", last.equals("24") ? "00:00:00" : last);
			}
		}
		return out;
	}
}
