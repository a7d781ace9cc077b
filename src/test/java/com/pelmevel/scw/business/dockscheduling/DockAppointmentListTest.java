/*
 * Checks getDockAppointmentList and getDockAppointmentDetails against one fixed set of rows
 * inserted by SQL before each test. The inserts without column lists rely on the tables' column
 * order. Output is read with XPath through x. slots condenses one dock's date into a comparable
 * string: the matching count, then for each unavailable slot its start-end, appointment key and Y
 * or N match flag.
 */
package com.pelmevel.scw.business.dockscheduling;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelmevel.scw.ScwTestBase;
import com.pelmevel.yfc.dom.YFCDocument;

import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * DC1 works 08:00-17:00 Monday to Friday, and 17:00-21:00 Monday to Thursday. On Friday 2026-12-18,
 * A1 (D1 10:00-11:00, inbound, shipment S100 on trailer TR1), A2 (D2 16:00-18:00, outbound, load LD1
 * on trailer TR2) and A3 (D1 13:00-14:00, inbound, only trailer TR1).
 */
class DockAppointmentListTest extends ScwTestBase {

	/**
	 * Each test appends the day count and then closes the element or adds attributes and children,
	 * so this prefix ends inside an open attribute value.
	 */
	private static final String LIST = "<DockAppointment Node='DC1' StartDate='2026-12-18' NumberOfDaysFromStartDate='";

	@BeforeEach
	void dc1() throws Exception {
		// The seven Y/N flags after the shift times follow the working days in the class comment:
		// DAY works five days, LATE four. P1 and P2 give minutes per case and per pallet for
		// unloading and loading.
		sql("INSERT INTO YFS_SHIP_NODE (SHIPNODE_KEY, SHIP_NODE) VALUES ('DC1', 'DC1')",
				"INSERT INTO YFS_CALENDAR (CALENDAR_KEY, ORGANIZATION_CODE, CALENDAR_ID) VALUES ('CAL1', 'DC1', 'CAL')",
				"INSERT INTO YFS_CALENDAR_SHIFT VALUES ('S1', 'CAL1', 'DAY', '08:00:00', '17:00:00', 'Y', 'Y', 'Y', 'Y', 'Y', 'N', 'N')",
				"INSERT INTO YFS_CALENDAR_SHIFT VALUES ('S2', 'CAL1', 'LATE', '17:00:00', '21:00:00', 'Y', 'Y', 'Y', 'Y', 'N', 'N', 'N')",
				"INSERT INTO YFS_RES_POOL (RESOURCE_POOL_KEY, NODE_KEY, PROVIDER_ORGANIZATION_CODE, RESOURCE_POOL_ID, PURPOSE)"
						+ " VALUES ('RP1', 'DC1', 'DC1', 'DOCKS', 'DOCK')",
				"INSERT INTO YFS_SERVICE_RESOURCE VALUES ('SR1', 'RP1', 'DC1', 'D1', 'CAL1'), ('SR2', 'RP1', 'DC1', 'D2', 'CAL1')",
				"INSERT INTO YFS_SHIPMENT (SHIPMENT_KEY, SHIPMENT_NO, TRAILER_NO, NUM_OF_CARTONS, NUM_OF_PALLETS, TOTAL_WEIGHT,"
						+ " TOTAL_WEIGHT_UOM) VALUES ('SH1', 'S100', 'TR1', 25, 2, 500, 'KG')",
				"INSERT INTO YFS_LOAD (LOAD_KEY, LOAD_NO, TRAILER_NO, NUMBER_OF_CASES, NUMBER_OF_PALLETS, TOTAL_WEIGHT,"
						+ " TOTAL_WEIGHT_UOM) VALUES ('L1', 'LD1', 'TR2', 40, 4, 800, 'LB')",
				"INSERT INTO YFS_PRODUCTIVITY_TYPE VALUES ('P1', 'DC1', 'TRAILER_UNLOADING', 0.5, 3), ('P2', 'DC1', 'TRAILER_LOADING', 0.25, 1)");
		// A3 has no shipment and no load, only trailer TR1, so it can match a shipment filter only
		// through that trailer.
		appointment("1", "D1", "10:00:00", "11:00:00", "'INBOUND', 'SH1', NULL, 'TR1'");
		appointment("2", "D2", "16:00:00", "18:00:00", "'OUTBOUND', NULL, 'L1', 'TR2'");
		appointment("3", "D1", "13:00:00", "14:00:00", "'INBOUND', NULL, NULL, 'TR1'");
	}

	/** Appointment An with its reservation Rn on the Friday; values: type, shipment, load, trailer. */
	private static void appointment(String n, String dock, String from, String to, String values) throws Exception {
		// Each appointment needs three linked rows: capacity consumption Cn on its dock and times,
		// consumption details Rn holding reservation id RESn, and appointment An pointing at Rn.
		sql("INSERT INTO YFS_RES_POOL_CAPCTY_CONSMPTN VALUES ('C" + n + "', 'RP1', '" + dock + "', DATE '2026-12-18', '" + from + "', '" + to + "')",
				"INSERT INTO YFS_RES_POOL_CONSMPTN_DTLS VALUES ('R" + n + "', 'C" + n + "', 'RES" + n + "', NULL)",
				"INSERT INTO YFS_DOCK_APPOINTMENT (DOCK_APPOINTMENT_KEY, NODE_KEY, ORGANIZATION_CODE, RES_POOL_CONSMPTN_DTLS_KEY,"
						+ " APPOINTMENT_TYPE, SHIPMENT_KEY, LOAD_KEY, TRAILER_NO) VALUES ('A" + n + "', 'DC1', 'DC1', 'R" + n + "', " + values + ")");
	}

	private static String x(YFCDocument doc, String path) throws Exception {
		// Evaluated as a string, a missing node gives an empty string, and count() gives number
		// text such as 2.
		return XPathFactory.newInstance().newXPath().evaluate(path, doc.getDocument());
	}

	/** The slots of a dock's date as "start-end key" lines, and the matching count. */
	private static String slots(YFCDocument doc, String dock, int date) throws Exception {
		// date is an XPath position: 1 is the StartDate, 2 is the following day.
		String slots = "//Dock[@LocationId='" + dock + "']/Dates/Date[" + date + "]/UnavailableSlots";
		StringBuilder sb = new StringBuilder(x(doc, slots + "/@NoOfMatchingAppointments"));
		// For D1 on the Friday this yields "2 10:00:00-11:00:00A1Y 13:00:00-14:00:00A3Y
		// 17:00:00-23:59:59". End time, key and flag run together, and a slot without an
		// appointment adds only its times.
		for (int i = 1; i <= Integer.parseInt(x(doc, "count(" + slots + "/UnavailableSlot)")); i++) {
			String slot = slots + "/UnavailableSlot[" + i + "]";
			sb.append(" ").append(x(doc, slot + "/@StartTime")).append("-").append(x(doc, slot + "/@EndTime"))
					.append(x(doc, slot + "/DockAppointment/@DockAppointmentKey")).append(x(doc, slot + "/DockAppointment/@IsReservedForInputCriteria"));
		}
		return sb.toString();
	}

	@Test
	void listFromFridayShowsEachDocksDaysSlotsAndAppointments() throws Exception {
		YFCDocument out = call("getDockAppointmentList", LIST + "3'/>");
		// Both docks of pool RP1 appear, one Dock element each.
		assertEquals("2", x(out, "count(/DockAppointmentList/Dock[@Node='DC1'])"));
		// The calendar's 00:00-08:00 is left out; 17:00-21:00 and 21:00-24:00 are merged.
		assertEquals("2 10:00:00-11:00:00A1Y 13:00:00-14:00:00A3Y 17:00:00-23:59:59", slots(out, "D1", 1));
		// A2 is reported on 16:00-17:00 and 17:00-18:00: one slot, widened to the reservation.
		assertEquals("1 16:00:00-18:00:00A2Y 18:00:00-23:59:59", slots(out, "D2", 1));
		// D2's Saturday has a zero count and no unavailable slots at all, even though no shift
		// works that day.
		assertEquals("0", slots(out, "D2", 2));
		// Friday runs from 08:00 to 17:00, because LATE does not work on Fridays. The shiftless
		// weekend days span the whole day.
		assertEquals("08:00:00-17:00:00 00:00:00-23:59:59 00:00:00-23:59:59", x(out, "concat(//Dock[1]//Date[1]/@StartTime, '-',"
				+ " //Dock[1]//Date[1]/@EndTime, ' ', //Dock[1]//Date[2]/@StartTime, '-', //Dock[1]//Date[2]/@EndTime, ' ',"
				+ " //Dock[1]//Date[3]/@StartTime, '-', //Dock[1]//Date[3]/@EndTime)"));
		// D2's Friday has 9 working hours (08:00-17:00). Only 16:00-17:00 of A2 falls inside them,
		// leaving 8 available. Saturday has 0 working hours.
		assertEquals("9.0 8.0 0.0", x(out, "concat(//Dock[2]//Date[1]/@TotalWorkingHours, ' ', //Dock[2]//Date[1]/@TotalAvailableHours,"
				+ " ' ', //Dock[2]//Date[2]/@TotalWorkingHours)"));
		// The list-wide bounds are the earliest start and latest end across all dates, here set by
		// the shiftless weekend days.
		assertEquals("00:00:00 23:59:59", x(out, "concat(/*/@MinStartTime, ' ', /*/@MaxEndTime)"));
		// Cases come out as a decimal (25 shows as 25.0), and the reservation id comes from the
		// consumption details row.
		assertEquals("2026-12-18 D1 RES1 25.0 KG", x(out, "concat(//DockAppointment[@DockAppointmentKey='A1']/@AppointmentDate, ' ',"
				+ " //DockAppointment[1]/@LocationId, ' ', //DockAppointment[1]/CapacityConsumption/@ReservationId, ' ',"
				+ " //DockAppointment[1]/@Cases, ' ', //DockAppointment[1]/@WeightUOM)"));
	}

	@Test
	void onlyAppointmentsMatchingTheCriteriaCount() throws Exception {
		// A3 shares the shipment's trailer, so it matches the shipment too.
		for (String shipment : new String[] { "' ShipmentKey='SH1'/>", "'><Shipment ShipmentNo='S100'/></DockAppointment>" }) {
			// Both the key and a Shipment child given by number pick out SH1. A2 is still shown in
			// its D2 slot, but flagged N with a count of 0.
			YFCDocument out = call("getDockAppointmentList", LIST + "1" + shipment);
			assertEquals("2 10:00:00-11:00:00A1Y 13:00:00-14:00:00A3Y 17:00:00-23:59:59", slots(out, "D1", 1));
			assertEquals("0 16:00:00-18:00:00A2N 18:00:00-23:59:59", slots(out, "D2", 1));
		}
		// BOTH does not filter on the type.
		YFCDocument out = call("getDockAppointmentList", LIST + "1' TrailerNo='TR2' AppointmentType='BOTH'/>");
		// TR2 belongs only to A2, so D1's appointments are still listed but flagged N.
		assertEquals("0 10:00:00-11:00:00A1N 13:00:00-14:00:00A3N 17:00:00-23:59:59", slots(out, "D1", 1));
		assertEquals("1 16:00:00-18:00:00A2Y 18:00:00-23:59:59", slots(out, "D2", 1));
		// Without its load key, A2 still matches the load through the load's trailer.
		sql("UPDATE YFS_DOCK_APPOINTMENT SET LOAD_KEY = NULL");
		// LoadNo LD1 resolves to load L1, whose trailer TR2 is the one on A2.
		out = call("getDockAppointmentList", LIST + "1'><Load LoadNo='LD1'/></DockAppointment>");
		assertEquals("0 10:00:00-11:00:00A1N 13:00:00-14:00:00A3N 17:00:00-23:59:59", slots(out, "D1", 1));
		assertEquals("1 16:00:00-18:00:00A2Y 18:00:00-23:59:59", slots(out, "D2", 1));
	}

	/**
	 * Inbound A1 works out to 0.5 × 25 + 3 × 2 = 18.5 minutes and is shown as 10:18:00, so the
	 * half minute does not appear. Outbound A2 works out to 0.25 × 40 + 1 × 4 = 14 minutes, giving
	 * 16:14:00.
	 */
	@Test
	void detailsCarryCargoSlotAndEstimatedEnd() throws Exception {
		// Inbound: 0.5 min x 25 cases + 3 min x 2 pallets from the shipment after 10:00.
		assertEquals("25.0 2.0 500.0 KG D1 10:00:00 11:00:00 2026-12-18 10:18:00", x(call("getDockAppointmentDetails",
				"<DockAppointment DockAppointmentKey='A1'/>"), "concat(/*/@Cases, ' ', /*/@Pallets, ' ', /*/@Weight, ' ', /*/@WeightUOM, ' ',"
						+ " /*/@LocationId, ' ', /*/@StartTime, ' ', /*/@EndTime, ' ', /*/@AppointmentDate, ' ', /*/@EstimatedEndTime)"));
		// Outbound, from the load: 0.25 min x 40 cases + 1 min x 4 pallets after 16:00.
		assertEquals("40.0 LB 16:14:00", x(call("getDockAppointmentDetails", "<DockAppointment DockAppointmentKey='A2'/>"),
				"concat(/*/@Cases, ' ', /*/@WeightUOM, ' ', /*/@EstimatedEndTime)"));
		// An unknown key gives a document whose string form is empty.
		assertEquals("", call("getDockAppointmentDetails", "<DockAppointment DockAppointmentKey='NONE'/>").getString());
	}

	@Test
	void eachDocksDaysTakeItsOwnCalendar() throws Exception {
		// CAL2 works only Saturday 09:00-13:00 and is given to D2 alone, so D1 keeps CAL1.
		sql("INSERT INTO YFS_CALENDAR (CALENDAR_KEY, ORGANIZATION_CODE, CALENDAR_ID) VALUES ('CAL2', 'DC1', 'SAT')",
				"INSERT INTO YFS_CALENDAR_SHIFT VALUES ('S3', 'CAL2', 'SAT', '09:00:00', '13:00:00', 'N', 'N', 'N', 'N', 'N', 'Y', 'N')",
				"UPDATE YFS_SERVICE_RESOURCE SET CALENDAR_KEY = 'CAL2' WHERE SERVICE_RESOURCE_KEY = 'SR2'");
		YFCDocument out = call("getDockAppointmentList", LIST + "2'/>");
		// D2's Friday has no CAL2 shift and spans the whole day, while its Saturday spans
		// 09:00-13:00.
		assertEquals("08:00:00-17:00:00 00:00:00-23:59:59 00:00:00-23:59:59 09:00:00-13:00:00", x(out, "concat(//Dock[1]//Date[1]/@StartTime,"
				+ " '-', //Dock[1]//Date[1]/@EndTime, ' ', //Dock[1]//Date[2]/@StartTime, '-', //Dock[1]//Date[2]/@EndTime, ' ',"
				+ " //Dock[2]//Date[1]/@StartTime, '-', //Dock[2]//Date[1]/@EndTime, ' ', //Dock[2]//Date[2]/@StartTime, '-', //Dock[2]//Date[2]/@EndTime)"));
	}

	@Test
	void lastShiftEndingAtMidnightEndsTheDayAt235959() throws Exception {
		// DAY now runs from 08:00 to midnight, and LATE does not work Fridays. The day therefore
		// ends at 23:59:59 with 16 working hours (08:00 to 24:00).
		sql("UPDATE YFS_CALENDAR_SHIFT SET SHIFT_END_TIME = '00:00:00' WHERE SHIFT_KEY = 'S1'");
		// LocationId limits the output to dock D1.
		YFCDocument out = call("getDockAppointmentList", LIST + "1' LocationId='D1'/>");
		assertEquals("08:00:00 23:59:59 16.0", x(out, "concat(//Date/@StartTime, ' ', //Date/@EndTime, ' ', //Date/@TotalWorkingHours)"));
		// The 17:00-23:59:59 slot from the other tests is gone, because the whole evening is now
		// worked.
		assertEquals("2 10:00:00-11:00:00A1Y 13:00:00-14:00:00A3Y", slots(out, "D1", 1));
	}
}
