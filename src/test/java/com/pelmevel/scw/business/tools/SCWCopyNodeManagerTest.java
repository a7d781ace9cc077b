/*
 * Checks copyNode, which clones ship node DC1 as DC2. Setup gives DC1 an organization row, an
 * INTEGRATED_WMS ship node, an internal calendar RP_CAL used by resource CREW1, a business
 * calendar BIZ, one shift per calendar, a WMS-RP pool with supervisor SUP1, one assignment and an
 * enterprise link. Copies are read back by SQL, and dc1Rows shows whether the source rows were
 * left as they were.
 */
package com.pelmevel.scw.business.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelmevel.scw.ScwTestBase;
import com.pelmevel.yfc.dom.YFCElement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SCWCopyNodeManagerTest extends ScwTestBase {

	private static final String COPY = "<Organization ClonedOrganizationCode='DC1' OrganizationCode='DC2'/>";

	@BeforeEach
	void node() throws Exception {
		sql("INSERT INTO YFS_ORGANIZATION VALUES ('DC1', 'DC1', 'Dallas', 'DC1', 'CAP1', 'CAL_BIZ', 'COL1')",
				"INSERT INTO YFS_SHIP_NODE VALUES ('DC1', 'DC1', 'DC1', 'ENT1', 'INTEGRATED_WMS', 'Y', 'CAL_BIZ')",
				"INSERT INTO YFS_CALENDAR VALUES ('CAL_INT', 'DC1', 'RP_CAL', 'pool', 'Y')",
				"INSERT INTO YFS_CALENDAR VALUES ('CAL_BIZ', 'DC1', 'BIZ', 'business', 'N')",
				"INSERT INTO YFS_CALENDAR_SHIFT (SHIFT_KEY, CALENDAR_KEY) VALUES ('SH_INT', 'CAL_INT')",
				"INSERT INTO YFS_CALENDAR_SHIFT (SHIFT_KEY, CALENDAR_KEY) VALUES ('SH_BIZ', 'CAL_BIZ')",
				"INSERT INTO YFS_RES_POOL (RESOURCE_POOL_KEY, NODE_KEY, CAPACITY_ORGANIZATION_CODE, RESOURCE_POOL_ID, PURPOSE,"
						+ " SERVICE_SUPERVISOR_ID)"
						+ " VALUES ('P1', 'DC1', 'CAP1', 'RP1', 'WMS-RP', 'SUP1')",
				"INSERT INTO YFS_SERVICE_RESOURCE VALUES ('SR1', 'P1', 'DC1', 'CREW1', 'CAL_INT')",
				"INSERT INTO YFS_SERVICE_RESOURCE_ASSIGNMENT (SERVICE_RESOURCE_ASSIGNMENT_KEY, SERVICE_RESOURCE_KEY,"
						+ " ASSIGNED_TO_RESOURCE_POOL_KEY) VALUES ('SRA1', 'SR1', 'P1')",
				"INSERT INTO YFS_ORG_ENTERPRISE VALUES ('OE1', 'DC1', 'ENT1')");
	}

	private String dc1Rows() throws Exception {
		// Packs DC1's calendar count, shift count, enterprise-link count and pool supervisor plus
		// slot group (or "-") into one string. Untouched, it reads "2 2 1 SUP1-".
		return value("SELECT (SELECT COUNT(*) FROM YFS_CALENDAR WHERE ORGANIZATION_CODE = 'DC1') || ' '"
				+ " || (SELECT COUNT(*) FROM YFS_CALENDAR_SHIFT WHERE SHIFT_KEY LIKE 'SH%') || ' '"
				+ " || (SELECT COUNT(*) FROM YFS_ORG_ENTERPRISE WHERE ORGANIZATION_KEY = 'DC1') || ' '"
				+ " || (SELECT SERVICE_SUPERVISOR_ID || COALESCE(SERVICE_SLOT_GROUP_ID, '-') FROM YFS_RES_POOL WHERE NODE_KEY = 'DC1')");
	}

	private String dc2Calendars() throws Exception {
		return value("SELECT LISTAGG(CALENDAR_ID, ',') WITHIN GROUP (ORDER BY CALENDAR_ID) FROM YFS_CALENDAR WHERE ORGANIZATION_CODE = 'DC2'");
	}

	@Test
	void copyNodeClonesTheNodeAndCleansUpItsCalendarAndPool() throws Exception {
		YFCElement out = call("copyNode", COPY).getDocumentElement();
		assertEquals("Organization", out.getNodeName());
		assertEquals("DC2", out.getAttribute("OrganizationKey"));
		assertEquals("DC2", out.getAttribute("OrganizationCode"));
		// The new organization keeps DC1's colony.
		assertEquals("COL1", value("SELECT ASSIGNED_COLONY_ID FROM YFS_ORGANIZATION WHERE ORGANIZATION_CODE = 'DC2'"));
		assertEquals("INTEGRATED_WMS", value("SELECT INTERFACE_TYPE FROM YFS_SHIP_NODE WHERE SHIPNODE_KEY = 'DC2' AND SHIP_NODE = 'DC2'"));
		// Only BIZ is copied, because RP_CAL, the internal calendar of a WMS-RP pool's resource,
		// is dropped along with its shift. That leaves 3 shifts: two on DC1 and one on DC2.
		assertEquals("BIZ", dc2Calendars());
		assertEquals("3", value("SELECT COUNT(*) FROM YFS_CALENDAR_SHIFT"));
		// The copied pool keeps id RP1 and has its supervisor blanked. It gets a slot group
		// WMS-RP-DC2 whose organization key is CAP1.
		assertEquals("RP1  WMS-RP-DC2 CAP1", value("SELECT RESOURCE_POOL_ID || ' ' || SERVICE_SUPERVISOR_ID || ' ' || G.SERVICE_SLOT_GROUP_ID"
				+ " || ' ' || ORGANIZATION_KEY FROM YFS_RES_POOL P, YFS_SERVICE_SLOT_GROUP G WHERE NODE_KEY = 'DC2'"
				+ " AND P.SERVICE_SLOT_GROUP_ID = G.SERVICE_SLOT_GROUP_ID"));
		assertEquals("ENT1", value("SELECT ENTERPRISE_ORGANIZATION_KEY FROM YFS_ORG_ENTERPRISE WHERE ORGANIZATION_KEY = 'DC2'"));
		assertEquals("2 2 1 SUP1-", dc1Rows());
	}

	@Test
	void voidCodeOrNonWmsSourceIsRefused() throws Exception {
		// A missing or blank OrganizationCode is SCW85_0002.
		assertEquals("SCW85_0002", error("copyNode", "<Organization ClonedOrganizationCode='DC1'/>"));
		assertEquals("SCW85_0002", error("copyNode", "<Organization ClonedOrganizationCode=' ' OrganizationCode='DC2'/>"));
		// A source that is not INTEGRATED_WMS, or one that does not exist, is SCW85_0001, and no
		// organization is added.
		sql("UPDATE YFS_SHIP_NODE SET INTERFACE_TYPE = 'YFX'");
		assertEquals("SCW85_0001", error("copyNode", COPY));
		assertEquals("SCW85_0001", error("copyNode", "<Organization ClonedOrganizationCode='NONE' OrganizationCode='DC2'/>"));
		assertEquals("1", value("SELECT COUNT(*) FROM YFS_ORGANIZATION"));
	}

	@Test
	void copyOntoTheSourceIsRefusedAndLeavesItAsItWas() throws Exception {
		// Copying onto itself is YFC0003, and DC1's rows stay as they were.
		assertEquals("YFC0003", error("copyNode", "<Organization ClonedOrganizationCode='DC1' OrganizationCode='DC1'/>"));
		assertEquals("1", value("SELECT COUNT(*) FROM YFS_ORGANIZATION"));
		assertEquals("2 2 1 SUP1-", dc1Rows());
	}

	@Test
	void nodeWithoutRealTimeIntegrationKeepsItsCalendars() throws Exception {
		// Lower-case y does not count like the original Y, so RP_CAL is copied and all four shifts
		// exist.
		sql("UPDATE YFS_SHIP_NODE SET DCM_INTEGRATION_REAL_TIME = 'y'");
		call("copyNode", COPY);
		assertEquals("BIZ,RP_CAL", dc2Calendars());
		assertEquals("4", value("SELECT COUNT(*) FROM YFS_CALENDAR_SHIFT"));
	}

	@Test
	void onlyInternalCalendarsOfWmsRpResourcesAreDeleted() throws Exception {
		// Once the resource uses BIZ, RP_CAL is no longer a resource's calendar, so it is copied.
		sql("UPDATE YFS_SERVICE_RESOURCE SET CALENDAR_KEY = 'CAL_BIZ'");
		call("copyNode", COPY);
		assertEquals("BIZ,RP_CAL", dc2Calendars());
	}

	@Test
	void noWmsRpPoolInsertsNoSlotGroup() throws Exception {
		// Without a WMS-RP pool, no slot group is made and the supervisor stays SUP1.
		sql("UPDATE YFS_RES_POOL SET PURPOSE = 'DOCKS'");
		call("copyNode", COPY);
		assertEquals("0", value("SELECT COUNT(*) FROM YFS_SERVICE_SLOT_GROUP"));
		assertEquals("SUP1", value("SELECT SERVICE_SUPERVISOR_ID FROM YFS_RES_POOL WHERE NODE_KEY = 'DC2'"));
		assertNull(value("SELECT SERVICE_SLOT_GROUP_ID FROM YFS_RES_POOL WHERE NODE_KEY = 'DC2'"));
	}

	@Test
	void copiesReferToTheNewNodeAndToEachOthersNewKeys() throws Exception {
		// P2 gets a second assignment of the same resource, so both assignments must be copied and
		// pointed at the new pools.
		sql("INSERT INTO YFS_RES_POOL (RESOURCE_POOL_KEY, NODE_KEY, RESOURCE_POOL_ID, PURPOSE) VALUES ('P2', 'DC1', 'RP2', 'DOCKS')",
				"INSERT INTO YFS_SERVICE_RESOURCE_ASSIGNMENT (SERVICE_RESOURCE_ASSIGNMENT_KEY, SERVICE_RESOURCE_KEY,"
						+ " ASSIGNED_TO_RESOURCE_POOL_KEY) VALUES ('SRA2', 'SR1', 'P2')");
		call("copyNode", COPY);
		String pool = value("SELECT RESOURCE_POOL_KEY FROM YFS_RES_POOL WHERE NODE_KEY = 'DC2' AND RESOURCE_POOL_ID = 'RP1'");
		String biz = value("SELECT CALENDAR_KEY FROM YFS_CALENDAR WHERE ORGANIZATION_CODE = 'DC2'");
		// DC2's organization is its own creator and uses the BIZ copy, as do the ship node's
		// planning calendar and the copied shift.
		assertEquals("DC2 " + biz, value("SELECT CREATOR_ORGANIZATION_KEY || ' ' || BUSINESS_CALENDAR_KEY FROM YFS_ORGANIZATION WHERE ORGANIZATION_KEY = 'DC2'"));
		assertEquals(biz, value("SELECT PLANNING_CALENDAR_KEY FROM YFS_SHIP_NODE WHERE SHIPNODE_KEY = 'DC2'"));
		assertEquals(biz, value("SELECT CALENDAR_KEY FROM YFS_CALENDAR_SHIFT WHERE SHIFT_KEY NOT LIKE 'SH%'"));
		String sr = value("SELECT SERVICE_RESOURCE_KEY FROM YFS_SERVICE_RESOURCE WHERE NODE_KEY = 'DC2' AND RESOURCE_POOL_KEY = '" + pool + "'");
		// The copied resource has two assignments, both to DC2 pools.
		assertEquals("2", value("SELECT COUNT(*) FROM YFS_SERVICE_RESOURCE_ASSIGNMENT A, YFS_RES_POOL P WHERE SERVICE_RESOURCE_KEY = '" + sr
				+ "' AND ASSIGNED_TO_RESOURCE_POOL_KEY = RESOURCE_POOL_KEY AND NODE_KEY = 'DC2'"));
		// The copied resource's calendar key is neither a source key nor the BIZ copy, so it
		// refers to a new calendar key.
		assertEquals("1", value("SELECT COUNT(*) FROM YFS_SERVICE_RESOURCE WHERE NODE_KEY = 'DC2' AND CALENDAR_KEY NOT IN ('CAL_INT', 'CAL_BIZ', '" + biz + "')"));
	}
}
