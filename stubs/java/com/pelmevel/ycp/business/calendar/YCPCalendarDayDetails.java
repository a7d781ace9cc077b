// Stand-in for the platform's YCPCalendarDayDetails: the shift times of a calendar's days.
package com.pelmevel.ycp.business.calendar;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

public class YCPCalendarDayDetails {

	public YFCDocument getCalendarDayDetails(YFSContext ctx, YFCDocument inDoc) {
		throw new UnsupportedOperationException("getCalendarDayDetails");
	}
}
