/*
 * Drives manageDockAppointment through create, modify and delete, its refusal codes, the max-days
 * rule and the before user exit. Setup gives DC1 a weekday 08:00-17:00 planning calendar, capacity
 * organization CAP, a max-days rule of 10, a carrier, an order, and two open shipments received at
 * DC1, with S1 on load L1 stopping at DC1. No dock pool exists beforehand. Dates are counted in
 * working days from today, so the tests hold on any run date.
 */
package com.pelmevel.scw.business.dockscheduling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelmevel.scw.ScwTestBase;
import com.pelmevel.scw.api.SCWUserExitProxy;
import com.pelmevel.wms.japi.ue.WMSBeforeManageDockAppointmentUE;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class ManageDockAppointmentTest extends ScwTestBase {

	private static final String M = "manageDockAppointment", UE = "scw.ue.beforeManageDockAppointment.class";

	@BeforeEach
	void data() throws Exception {
		sql("INSERT INTO YFS_CALENDAR (CALENDAR_KEY, CALENDAR_ID) VALUES ('CAL1', 'PLAN')",
				"INSERT INTO YFS_CALENDAR_SHIFT VALUES ('SH1', 'CAL1', 'DAY', '08:00:00', '17:00:00', 'Y', 'Y', 'Y', 'Y', 'Y', 'N', 'N')",
				"INSERT INTO YFS_ORGANIZATION (ORGANIZATION_KEY, ORGANIZATION_CODE, CAPACITY_ORGANIZATION_CODE) VALUES ('DC1', 'DC1', 'CAP')",
				"INSERT INTO YFS_SHIP_NODE (SHIPNODE_KEY, SHIP_NODE, PLANNING_CALENDAR_KEY) VALUES ('DC1', 'DC1', 'CAL1')",
				"INSERT INTO YFS_BASE_RULES VALUES ('R1', 'DEFAULT', 'DOCK_APPOINTMENT_MAX_NO_OF_DAYS', '10')",
				"INSERT INTO YFS_SCAC VALUES ('SC1', 'UPSN', 'parcel')",
				"INSERT INTO YFS_ORDER_HEADER VALUES ('OH1', 'ORD1', 'ENT', '0005')",
				"INSERT INTO YFS_SHIPMENT (SHIPMENT_KEY, SHIPMENT_NO, RECEIVING_NODE, SHIPMENT_CLOSED_FLAG) VALUES ('S1', 'SHP1', 'DC1', 'N'), ('S2', 'SHP2', 'DC1', 'N')",
				"INSERT INTO YFS_LOAD (LOAD_KEY, LOAD_NO) VALUES ('L1', 'LOAD1')",
				"INSERT INTO YFS_LOAD_STOP (LOAD_STOP_KEY, LOAD_KEY, NODE_KEY) VALUES ('LS1', 'L1', 'DC1')",
				"INSERT INTO YFS_LOAD_SHIPMENT VALUES ('LSH1', 'L1', 'S1', NULL, 'LS1')");
	}

	/** The day that many Monday-to-Friday days after today. */
	private static String day(int working) {
		// Advances one day at a time from today and counts only ISO days 1 to 5. On a Friday,
		// day(1) gives the next Monday; day(0) gives today.
		LocalDate d = LocalDate.now();
		while (working > 0)
			if ((d = d.plusDays(1)).getDayOfWeek().getValue() < 6)
				working--;
		return d.toString();
	}

	private static String cons(String date, String start, String end) {
		return "ConsumptionDate='" + date + "' StartTime='" + start + "' EndTime='" + end + "'";
	}

	/**
	 * A null consumption leaves out the CapacityConsumption element entirely, which the refusal
	 * and delete cases rely on.
	 */
	private static String appt(String attrs, String consumption, String children) {
		return "<DockAppointment Node='DC1' LocationId='D1' " + attrs + ">"
				+ (consumption == null ? "" : "<CapacityConsumption " + consumption + "/>") + children + "</DockAppointment>";
	}

	private String create(String date) throws Exception {
		call(M, appt("AppointmentType='INBOUND' ShipmentKey='S2' LoadKey='L1' Carrier='SC1'", cons(date, "10:00", "11:00"),
				"<Order OrderNo='ORD1'/>"));
		// This read assumes the table holds just the one appointment just created.
		return value("SELECT DOCK_APPOINTMENT_KEY FROM YFS_DOCK_APPOINTMENT");
	}

	private static String dates() throws Exception {
		// Gives "reference actual-date" pairs joined by ", " in reference-key order, such as "S1
		// <date> 10:00:00, S2 <date> 10:00:00".
		return value("SELECT LISTAGG(REFERENCE_KEY || ' ' || ACTUAL_DATE, ', ') WITHIN GROUP (ORDER BY REFERENCE_KEY) FROM YFS_ADDITIONAL_DATE");
	}

	@Test
	void createReservesDockAndMarksLoadStopAndShipments() throws Exception {
		String d = day(1);
		create(d);
		String key = value("SELECT RES_POOL_CONSMPTN_DTLS_KEY FROM YFS_RES_POOL_CONSMPTN_DTLS");
		// Numbering starts at 1. Order number ORD1 resolves to header OH1, and carrier key SC1 is
		// stored as its code UPSN.
		assertEquals("1 " + key + " S2 L1 OH1 UPSN", value("SELECT APPOINTMENT_NO || ' ' || RES_POOL_CONSMPTN_DTLS_KEY || ' ' || SHIPMENT_KEY"
				+ " || ' ' || LOAD_KEY || ' ' || ORDER_HEADER_KEY || ' ' || CARRIER FROM YFS_DOCK_APPOINTMENT"));
		// The stop of load L1 at DC1 gets the appointment number, the date with the start time,
		// and the dock.
		assertEquals("1 " + d + " 10:00:00 D1", value("SELECT CARRIER_APPOINTMENT_NO || ' ' || CARRIER_APPOINTMENT_DATE || ' ' || DOCK_LOCATION_ID FROM YFS_LOAD_STOP"));
		// S2 is dated because it was named directly, and S1 because it is on load L1.
		assertEquals("S1 " + d + " 10:00:00, S2 " + d + " 10:00:00", dates());
		// The first event raised names the transaction, event and node, and carries the
		// appointment in its data.
		YFCElement event = events.get(0).getDocumentElement();
		assertEquals("MANAGE_DOCK_APPNTMNT ON_SUCCESS DC1 1", event.getAttribute("TransactionId") + " " + event.getAttribute("EventId") + " "
				+ event.getAttribute("Node") + " " + event.getChildElement("DockAppointment").getAttribute("AppointmentNo"));
		// A second create, with an explicit Operation and no shipment. The ResPoolConsmptnDtlsKey
		// in its output must be the one stored on appointment 2.
		YFCElement out = call(M, appt("Operation='Create'", cons(day(2), "13:00", "14:00"), "")).getDocumentElement();
		assertEquals(out.getAttribute("ResPoolConsmptnDtlsKey"), value("SELECT RES_POOL_CONSMPTN_DTLS_KEY FROM YFS_DOCK_APPOINTMENT WHERE APPOINTMENT_NO = '2'"));
		assertEquals(day(2) + " 13:00:00 14:00:00 D1", value("SELECT START_TIMESTAMP || ' ' || END_TIME || ' ' || SERVICE_RESOURCE_ID"
				+ " FROM YFS_RES_POOL_CONSMPTN_DTLS D JOIN YFS_RES_POOL_CAPCTY_CONSMPTN C ON D.RES_POOL_CAPCTY_CONSMPTN_KEY = C.RES_POOL_CAPCTY_CONSMPTN_KEY"
				+ " AND D.RES_POOL_CONSMPTN_DTLS_KEY = '" + out.getAttribute("ResPoolConsmptnDtlsKey") + "'"));
		// Before these calls no dock pool existed. Afterwards there is one pool DOCKS under CAP,
		// resource D1 on the node's planning calendar CAL1, and HR among CAP's units; the counts 1
		// 1 1 show the second create made no second pool, resource or assignment.
		assertEquals("DOCKS CAP D1 CAL1 111 HR", value("SELECT RESOURCE_POOL_ID || ' ' || CAPACITY_ORGANIZATION_CODE || ' ' || SERVICE_RESOURCE_ID || ' ' || CALENDAR_KEY"
				+ " || ' ' || (SELECT COUNT(*) FROM YFS_RES_POOL) || (SELECT COUNT(*) FROM YFS_SERVICE_RESOURCE)"
				+ " || (SELECT COUNT(*) FROM YFS_SERVICE_RESOURCE_ASSIGNMENT) || ' ' || (SELECT LISTAGG(UOM) FROM YFS_ITEM_UOM_MASTER WHERE ORGANIZATION_CODE = 'CAP')"
				+ " FROM YFS_RES_POOL P JOIN YFS_SERVICE_RESOURCE R ON P.RESOURCE_POOL_KEY = R.RESOURCE_POOL_KEY"));
	}

	@Test
	void modifyMovesReservationAndShipmentDate() throws Exception {
		String key = create(day(1)), d = day(2);
		// Modify by key moves the appointment to day(2) 14:00-15:00 and switches ShipmentKey to
		// S1. Only S1 remains dated, at the new time.
		call(M, appt("Operation='Modify' DockAppointmentKey='" + key + "' ShipmentKey='S1'", cons(d, "14:00", "15:00"), ""));
		assertEquals("S1 " + d + " 14:00:00", dates());
		assertEquals(d + " 14:00:00 15:00:00", value("SELECT START_TIMESTAMP || ' ' || END_TIME FROM YFS_RES_POOL_CONSMPTN_DTLS, YFS_RES_POOL_CAPCTY_CONSMPTN"));
		// The load stop's appointment date follows the move.
		assertEquals(d + " 14:00:00", value("SELECT CARRIER_APPOINTMENT_DATE FROM YFS_LOAD_STOP"));
	}

	@Test
	void deleteRemovesReservationAppointmentAndMarks() throws Exception {
		// Delete needs only the key; no CapacityConsumption is sent.
		call(M, appt("Operation='Delete' DockAppointmentKey='" + create(day(1)) + "'", null, ""));
		// All four tables end empty, and the load stop's appointment number and dock come back
		// empty.
		assertEquals("0 0 0 0  ", value("SELECT (SELECT COUNT(*) FROM YFS_DOCK_APPOINTMENT) || ' ' || (SELECT COUNT(*) FROM YFS_RES_POOL_CONSMPTN_DTLS)"
				+ " || ' ' || (SELECT COUNT(*) FROM YFS_RES_POOL_CAPCTY_CONSMPTN) || ' ' || (SELECT COUNT(*) FROM YFS_ADDITIONAL_DATE)"
				+ " || ' ' || CARRIER_APPOINTMENT_NO || ' ' || DOCK_LOCATION_ID FROM YFS_LOAD_STOP"));
	}

	@Test
	void refusalsCarryTheirCodesAndKeepNothing() throws Exception {
		String d = day(1);
		// A start equal to or after the end is SCW83_0005.
		assertEquals("SCW83_0005", error(M, appt("", cons(d, "10:00", "10:00"), "")));
		assertEquals("SCW83_0005", error(M, appt("", cons(d, "11:00", "10:00"), "")));
		// Giving only one of the two times is SCW83_0004.
		assertEquals("SCW83_0004", error(M, appt("", "ConsumptionDate='" + d + "' StartTime='10:00'", "")));
		assertEquals("SCW83_0004", error(M, appt("", "ConsumptionDate='" + d + "' EndTime='10:00'", "")));
		// No consumption at all, or one without a date, is SCW83_0002.
		assertEquals("SCW83_0002", error(M, appt("", null, "")));
		assertEquals("SCW83_0002", error(M, appt("", "StartTime='10:00' EndTime='11:00'", "")));
		// Only Node changes, since LocationId D1 does not contain DC1. An unknown node is YCP0359.
		assertEquals("YCP0359", error(M, appt("", cons(d, "10:00", "11:00"), "").replace("DC1", "DC9")));
		// An unknown shipment key is YDM00017, an unknown carrier is YDM00087, and an unknown
		// appointment key on modify or delete is YCP0353.
		assertEquals("YDM00017", error(M, appt("ShipmentKey='NO'", cons(d, "10:00", "11:00"), "")));
		assertEquals("YDM00087", error(M, appt("Carrier='NO'", cons(d, "10:00", "11:00"), "")));
		assertEquals("YCP0353", error(M, appt("Operation='Modify' DockAppointmentKey='NO'", cons(d, "10:00", "11:00"), "")));
		assertEquals("YCP0353", error(M, appt("Operation='Delete' DockAppointmentKey='NO'", null, "")));
		// None of the refused calls left an appointment or a reservation behind.
		assertEquals("0 0", value("SELECT (SELECT COUNT(*) FROM YFS_DOCK_APPOINTMENT) || ' ' || (SELECT COUNT(*) FROM YFS_RES_POOL_CONSMPTN_DTLS)"));
	}

	@Test
	void maxDaysCountOnlyWorkingDays() throws Exception {
		// TemporalAdjusters.next gives the Saturday strictly after today, so it is never today.
		// That non-working date is SCW83_0006.
		String saturday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).toString();
		assertEquals("SCW83_0006", error(M, appt("", cons(saturday, "10:00", "11:00"), "")));
		// With the rule at 10, the tenth working day passes and the eleventh is refused, so
		// weekend days do not count toward the limit.
		call(M, appt("", cons(day(10), "10:00", "11:00"), ""));
		assertEquals("SCW83_0003", error(M, appt("", cons(day(11), "10:00", "11:00"), "")));
		// Once the rule row is deleted, day(1) passes and day(2) is SCW83_0003, so the limit
		// becomes one working day.
		sql("DELETE FROM YFS_BASE_RULES");
		call(M, appt("", cons(day(1), "10:00", "11:00"), ""));
		assertEquals("SCW83_0003", error(M, appt("", cons(day(2), "10:00", "11:00"), "")));
	}

	@Test
	void shipmentAndOrderByNumberNeedExactlyOneMatch() throws Exception {
		String c = cons(day(1), "10:00", "11:00");
		// SHP9 does not exist, and SHP1 is not found when the type is OUTBOUND. An unknown order
		// number is YFS10003.
		assertEquals("YDM00017", error(M, appt("AppointmentType='INBOUND'", c, "<Shipment ShipmentNo='SHP9'/>")));
		assertEquals("YDM00017", error(M, appt("AppointmentType='OUTBOUND'", c, "<Shipment ShipmentNo='SHP1'/>")));
		assertEquals("YFS10003", error(M, appt("", c, "<Order OrderNo='ORD9'/>")));
		// A closed S3 that is also numbered SHP1 does not make the number ambiguous; S1 is still
		// chosen.
		sql("INSERT INTO YFS_SHIPMENT (SHIPMENT_KEY, SHIPMENT_NO, RECEIVING_NODE, SHIPMENT_CLOSED_FLAG) VALUES ('S3', 'SHP1', 'DC1', 'Y')");
		call(M, appt("AppointmentType='INBOUND'", c, "<Shipment ShipmentNo='SHP1'/><Order OrderNo='ORD1'/>"));
		assertEquals("S1 OH1", value("SELECT SHIPMENT_KEY || ' ' || ORDER_HEADER_KEY FROM YFS_DOCK_APPOINTMENT"));
		// A second open SHP1, or ORD2 on two headers with different last columns, is YFS10002.
		sql("INSERT INTO YFS_SHIPMENT (SHIPMENT_KEY, SHIPMENT_NO, RECEIVING_NODE, SHIPMENT_CLOSED_FLAG) VALUES ('S4', 'SHP1', 'DC1', 'N')",
				"INSERT INTO YFS_ORDER_HEADER VALUES ('OH2', 'ORD2', 'ENT', '0005'), ('OH3', 'ORD2', 'ENT', '0001')");
		assertEquals("YFS10002", error(M, appt("AppointmentType='INBOUND'", c, "<Shipment ShipmentNo='SHP1'/>")));
		assertEquals("YFS10002", error(M, appt("", c, "<Order OrderNo='ORD2'/>")));
	}

	/** Notes the class that called it on a copy of the input, or refuses an input noted "fail". */
	public static class NotingExit implements WMSBeforeManageDockAppointmentUE {
		public Document beforeManageDockAppointment(YFSEnvironment env, Document inDoc) throws YFSUserExitException {
			// Goes through the string form, so the returned document is a new copy and the input
			// is left as it was.
			YFCDocument out = YFCDocument.getDocumentFor(YFCDocument.getDocumentFor(inDoc).getString());
			if ("fail".equals(out.getDocumentElement().getAttribute("Notes")))
				throw new YFSUserExitException("UE_REFUSED");
			// Stack frame 1 is the immediate caller of this method, whose class name is written
			// into Notes.
			out.getDocumentElement().setAttribute("Notes", new Throwable().getStackTrace()[1].getClassName());
			return out.getDocument();
		}
	}

	@Test
	void userExitThroughProxyGivesTheDocumentProcessed() throws Exception {
		// The property names the exit class. It is cleared in the finally block so later tests run
		// without it.
		System.setProperty(UE, NotingExit.class.getName());
		try {
			call(M, appt("Notes='mine'", cons(day(1), "10:00", "11:00"), ""));
			// Notes holds the proxy's class name instead of "mine", which shows the stored
			// appointment comes from the exit's output document and that the proxy calls the exit.
			assertEquals(SCWUserExitProxy.class.getName(), value("SELECT NOTES FROM YFS_DOCK_APPOINTMENT"));
			YFCException e = assertThrows(YFCException.class, () -> call(M, appt("Notes='fail'", cons(day(1), "10:00", "11:00"), "")));
			// A refusal in the exit reaches the caller as YFCException, carrying the exit's code
			// and a UserExit attribute that names the property.
			assertEquals("UE_REFUSED " + UE, e.getErrorCode() + " " + e.getAttributes().get("UserExit"));
		} finally {
			System.clearProperty(UE);
		}
	}
}
