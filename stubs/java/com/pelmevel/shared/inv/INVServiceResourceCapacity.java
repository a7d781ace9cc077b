// Stand-in for the platform's getServiceResourceCapacity API: a service resource's days, its calendar and its reservations.
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbclasses.YFS_CalendarDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_ResourceDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Capcty_Consmptn;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class INVServiceResourceCapacity {

	private static final int DAY = 86400;
	private static final YFCEntityDBHome<YFS_Res_Pool_Consmptn_Dtls> DTLS = new YFCEntityDBHome<YFS_Res_Pool_Consmptn_Dtls>(
			YFS_Res_Pool_Consmptn_Dtls.class);

	/**
	 * For the input's service resource (selected by example, its ResourcePool child included; none when
	 * unknown), rendered by the template's ServiceResource, one Date a day from StartDate for
	 * NumberOfDaysFromStartDate days. A working day is cut at the times where the calendar's shifts and
	 * the date's reservations start or end, a non-working day only at its reservations'. A reserved piece
	 * is one UnavailableSlot per reservation, holding its CurrentConsumption; an unreserved piece that no
	 * shift of the day covers is a DueToCalendar slot.
	 */
	public YFCDocument getServiceResourceCapacity(YFSContext ctx, YFCDocument inDoc) {
		YFCElement in = inDoc.getDocumentElement();
		YFCDocument out = YFCDocument.createDocument("ServiceResources");
		YFCElement root = out.getDocumentElement();
		root.setAttribute("StartDate", in.getAttribute("StartDate"));
		root.setAttribute("NumberOfDaysFromStartDate", in.getAttribute("NumberOfDaysFromStartDate"));
		YFS_Service_ResourceDBHome home = YFS_Service_ResourceDBHome.getInstance();
		YFS_Service_Resource sr = home.selectWithWhere(ctx, home.getWhereClausePS(in));
		if (sr == null)
			return out;
		YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getServiceResourceCapacity", null, null);
		YFCElement srElem = root.appendChild(sr.getXML(out, template == null ? null : template.getDocumentElement().getChildElement("ServiceResource")));
		YFCElement dates = srElem.createChild("Dates");
		YFS_Calendar cal = YFS_CalendarDBHome.getInstance().selectWithPK(ctx, sr.getCalendar_Key());
		List<YFS_Calendar_Shift> shifts = cal.getShiftList();
		for (int d = 0; d < in.getIntAttribute("NumberOfDaysFromStartDate", 1); d++) {
			YFCDate date = in.getDateAttribute("StartDate").getNewDate(d);
			DayOfWeek day = date.getLocalDateTime().getDayOfWeek();
			YFCDocument example = YFCDocument.createDocument("ResPoolConsmptnDtls");
			YFCElement consumption = example.getDocumentElement().createChild("ResPoolCapctyConsmptn");
			consumption.setAttribute("ResourcePoolKey", sr.getValue("RESOURCE_POOL_KEY"));
			consumption.setAttribute("ServiceResourceId", sr.getService_Resource_ID());
			consumption.setAttribute("ConsumptionDate", date);
			List<YFS_Res_Pool_Consmptn_Dtls> reservations = DTLS.listWithWhere(ctx, DTLS.getWhereClausePS(example.getDocumentElement()),
					Integer.MAX_VALUE);
			TreeSet<Integer> cuts = new TreeSet<Integer>(Arrays.asList(0, DAY));
			if (cal.isDayWorking(date.getYDate()))
				for (YFS_Calendar_Shift s : shifts)
					cuts.addAll(span(s.getShift_Start_Time(), s.getShift_End_Time()));
			for (YFS_Res_Pool_Consmptn_Dtls r : reservations)
				cuts.addAll(span(r.getResPoolCapctyConsmptn().getStart_Time(), r.getResPoolCapctyConsmptn().getEnd_Time()));
			YFCElement dateElem = dates.createChild("Date");
			dateElem.setAttribute("Date", date);
			YFCElement slots = dateElem.createChild("UnavailableSlots");
			int from = 0, working = 0, reserved = 0;
			for (int to : cuts.tailSet(0, false)) {
				boolean works = false, taken = false;
				for (YFS_Calendar_Shift s : shifts) {
					List<Integer> t = span(s.getShift_Start_Time(), s.getShift_End_Time());
					works |= s.isValidOn(day) && t.get(0) <= from && to <= t.get(1);
				}
				for (YFS_Res_Pool_Consmptn_Dtls r : reservations) {
					YFS_Res_Pool_Capcty_Consmptn c = r.getResPoolCapctyConsmptn();
					List<Integer> t = span(c.getStart_Time(), c.getEnd_Time());
					if (t.get(0) < to && from < t.get(1)) {
						slot(slots, from, to, "N").createChild("CurrentConsumption").setAttribute("ResPoolConsmptnDtlsKey",
								r.getValue("RES_POOL_CONSMPTN_DTLS_KEY"));
						taken = true;
					}
				}
				if (!works && !taken)
					slot(slots, from, to, "Y");
				working += works ? to - from : 0;
				reserved += works && taken ? to - from : 0;
				from = to;
			}
			dateElem.setAttribute("TotalWorkingHours", working / 3600.0);
			dateElem.setAttribute("TotalAvailableHours", (working - reserved) / 3600.0);
		}
		return out;
	}

	/** Seconds of the day from start to end; an end not after the start is midnight. */
	private static List<Integer> span(String start, String end) {
		int s = LocalTime.parse(start).toSecondOfDay(), e = LocalTime.parse(end).toSecondOfDay();
		return Arrays.asList(s, e <= s ? DAY : e);
	}

	/** An UnavailableSlot of the piece, giving its CurrentConsumptions; midnight ends it at 23:59:59. */
	private static YFCElement slot(YFCElement slots, int from, int to, String dueToCalendar) {
		YFCElement slot = slots.createChild("UnavailableSlot");
		slot.setAttribute("StartTime", new YTime(LocalTime.ofSecondOfDay(from)));
		slot.setAttribute("EndTime", to == DAY ? "23:59:59" : new YTime(LocalTime.ofSecondOfDay(to)).toString());
		slot.setAttribute("DueToCalendar", dueToCalendar);
		return slot.createChild("CurrentConsumptions");
	}
}
