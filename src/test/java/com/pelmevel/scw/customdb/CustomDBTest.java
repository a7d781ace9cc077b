/*
 * Checks what YFSCustomDBExample.print writes for equipment and item rows that are seeded before
 * each test. It captures the output in memory and matches expected lines as substrings. A second
 * helper loads one item attributes row by key and reads the Stackable attribute of its XML under a
 * given template. Each helper opens its own YFSContext and closes it in a finally block, so a
 * failing call still releases it.
 */
package com.pelmevel.scw.customdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmevel.scw.ScwTestBase;
import com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSCustomDBExample;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomDBTest extends ScwTestBase {

	@BeforeEach
	void data() throws Exception {
		// CART1 has two detail rows that share A-01, CART2 has rows at A-01 and B-02, and CART3
		// has none. FORK1 is of type FORK, whose last type column is 'Vehicle' rather than
		// 'Location'. Item I3 has NULL in every flag column.
		sql("INSERT INTO YFS_EQUIPMENT_TYPE VALUES ('T1', 'DC1', 'CART', 'Cart', 'Location'), ('T2', 'DC1', 'FORK', 'Forklift', 'Vehicle')",
				"INSERT INTO YFS_EQUIPMENT VALUES ('E1', 'DC1', 'CART1', 'CART', NULL, NULL), ('E2', 'DC1', 'CART2', 'CART', NULL, NULL),"
						+ " ('E3', 'DC1', 'CART3', 'CART', NULL, NULL), ('E4', 'DC1', 'FORK1', 'FORK', NULL, NULL)",
				"INSERT INTO YFS_EQUIPMENT_DETAIL VALUES ('D1', 'E1', 'A-01'), ('D2', 'E1', 'A-01'), ('D3', 'E2', 'A-01'), ('D4', 'E2', 'B-02')",
				"INSERT INTO YFS_WMS_ITEM_ATTRIBUTES VALUES ('I1', 'ITEM1', 2.5, 'Y', 'N', 'Y'), ('I2', 'ITEM2', 0, 'N', 'Y', 'N'),"
						+ " ('I3', 'ITEM3', NULL, NULL, NULL, NULL)");
	}

	/**
	 * Runs print for node DC1 into an autoflushing PrintStream over a byte buffer and returns the
	 * text, decoded with the platform's default charset.
	 */
	private String example(String equipmentId, String itemKey) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		YFSContext ctx = new YFSContext("test", "example");
		try {
			YFSCustomDBExample.print(ctx, "DC1", equipmentId, itemKey, new PrintStream(bytes, true));
		} finally {
			ctx.close();
		}
		return bytes.toString();
	}

	@Test
	void equipmentAtOneLocation() throws Exception {
		String out = example("CART1", "I1");
		// The two lines must follow each other exactly: both lookup variants must report A-01 for
		// CART1, because its two detail rows name the same location.
		assertTrue(out.contains("getEquipmentLocation: A-01\ngetEquipmentLocation(throw): A-01\n"), out);
		assertTrue(out.contains("isMultiLocationEquipment: false"), out);
	}

	@Test
	void equipmentAtTwoLocationsOrNone() throws Exception {
		String two = example("CART2", "I1");
		// CART2 sits at two locations, so the lookup fails with YFS10002 while the multi-location
		// check prints true. CART3 has no rows, so it fails with YFS10001 and prints no
		// multi-location line at all.
		assertTrue(two.contains("getEquipmentLocation: error YFS10002") && two.contains("isMultiLocationEquipment: true"), two);
		String none = example("CART3", "I1");
		assertTrue(none.contains("getEquipmentLocation: error YFS10001") && !none.contains("isMultiLocationEquipment"), none);
	}

	@Test
	void typeNotALocationAndUnknownEquipment() throws Exception {
		// For FORK1 the plain lookup prints an empty value and only the throwing variant reports
		// SCW83_0001. An unknown id prints empty from both variants; validateEquipment then prints
		// null, and its throwing variant prints YFS10001.
		String fork = example("FORK1", "I1");
		assertTrue(fork.contains("getEquipmentLocation: \ngetEquipmentLocation(throw): error SCW83_0001\n"), fork);
		String unknown = example("NONE", "I1");
		assertTrue(unknown.contains("getEquipmentLocation: \ngetEquipmentLocation(throw): \nvalidateEquipment: null\n"
				+ "validateEquipment(throw): error YFS10001\n"), unknown);
	}

	@Test
	void itemAttributesFlags() throws Exception {
		assertTrue(example("CART1", "I1").contains("isStackable: true, isDeformable: true, isConstrainedByHeight: false,"
				+ " dontTrackDimensionsInContainer: true"));
		assertTrue(example("CART1", "I2").contains("isStackable: false, isDeformable: false, isConstrainedByHeight: true,"
				+ " dontTrackDimensionsInContainer: false"));
		// I3's NULL flag columns must all print false.
		assertTrue(example("CART1", "I3").contains("isStackable: false, isDeformable: false, isConstrainedByHeight: false,"
				+ " dontTrackDimensionsInContainer: false"));
	}

	private String stackable(String key, String template) throws Exception {
		YFSContext ctx = new YFSContext("test", "example");
		try {
			YFS_WMS_Item_Attributes item = new YFCEntityDBHome<YFS_WMS_Item_Attributes>(YFS_WMS_Item_Attributes.class).selectWithPK(ctx, key);
			YFCElement t = template == null ? null : YFCDocument.getDocumentFor(template).getDocumentElement();
			return item.getXML(YFCDocument.createDocument(), t, "WMSItemAttributes").getAttribute("Stackable");
		} finally {
			ctx.close();
		}
	}

	@Test
	void stackableFollowsTheTemplate() throws Exception {
		// A null template gives Y for I1, and an empty template still yields Stackable. Listing
		// Stackable gives N even for I3's NULL column. A template that names only ItemKey leaves
		// Stackable out, so getAttribute gives null.
		assertEquals("Y", stackable("I1", null));
		assertEquals("N", stackable("I2", "<WMSItemAttributes/>"));
		assertEquals("N", stackable("I3", "<WMSItemAttributes Stackable=''/>"));
		assertEquals(null, stackable("I1", "<WMSItemAttributes ItemKey=''/>"));
	}
}
