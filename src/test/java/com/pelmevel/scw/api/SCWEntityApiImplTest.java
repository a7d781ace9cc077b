/*
 * Runs the equipment-type and equipment APIs end to end through the runner: create, list, details,
 * modify and delete, along with the codes of refused input. No rows exist beforehand. createCart
 * makes type CART on node DC1 and returns its generated key, which later steps use for lookups.
 * State is checked both in the APIs' XML output and directly in the tables through value and sql.
 */
package com.pelmevel.scw.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelmevel.scw.ScwTestBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSApiRunner;

import org.junit.jupiter.api.Test;

class SCWEntityApiImplTest extends ScwTestBase {

	private String createCart() throws Exception {
		return call("createEquipmentType", "<EquipmentType Node='DC1' EquipmentType='CART' ModeledAs='Location'/>")
				.getDocumentElement().getAttribute("EquipmentTypeKey");
	}

	@Test
	void createdTypeIsListedAndFoundByDetails() throws Exception {
		String key = createCart();
		YFCElement list = call("getEquipmentTypeList", "<EquipmentType Node='DC1'/>").getDocumentElement();
		assertEquals("EquipmentTypeList", list.getNodeName());
		assertEquals("CART", list.getChildElement("EquipmentType").getAttribute("EquipmentType"));
		YFCElement details = call("getEquipmentTypeDetails", "<EquipmentType Node='DC1' EquipmentType='CART'/>").getDocumentElement();
		assertEquals(key, details.getAttribute("EquipmentTypeKey"));
		// A details call that finds no type gives a null document, not an error.
		assertNull(call("getEquipmentTypeDetails", "<EquipmentType Node='DC1' EquipmentType='NONE'/>"));
	}

	@Test
	void modifiedTypeKeepsItsKey() throws Exception {
		String key = createCart();
		call("modifyEquipmentType", "<EquipmentType EquipmentTypeKey='" + key + "' ModeledAs='Vehicle'/>");
		assertEquals("Vehicle", value("SELECT MODELED_AS FROM YFS_EQUIPMENT_TYPE WHERE EQUIPMENT_TYPE_KEY = '" + key + "'"));
		// Modifying by an unknown key is refused with YCP0353.
		assertEquals("YCP0353", error("modifyEquipmentType", "<EquipmentType EquipmentTypeKey='NONE'/>"));
	}

	@Test
	void deletedTypeTakesItsDetailsAndTaskTypes() throws Exception {
		String key = createCart();
		// These rows go in by SQL because no API here creates them. T2 belongs to another type key
		// and must survive the delete.
		sql("INSERT INTO YFS_EQUIPMENT_TYPE_DETAIL VALUES ('D1', '" + key + "', 'shelf')",
				"INSERT INTO YFS_EQUIP_TYPE_TASK_TYPE VALUES ('T1', '" + key + "', 'PICK')",
				"INSERT INTO YFS_EQUIP_TYPE_TASK_TYPE VALUES ('T2', 'OTHER', 'PICK')");
		// Delete is addressed by node and type name rather than key, and it returns no document.
		// The cart's detail rows and task-type rows go with it.
		assertNull(call("deleteEquipmentType", "<EquipmentType Node='DC1' EquipmentType='CART'/>"));
		assertEquals("0", value("SELECT COUNT(*) FROM YFS_EQUIPMENT_TYPE"));
		assertEquals("0", value("SELECT COUNT(*) FROM YFS_EQUIPMENT_TYPE_DETAIL"));
		assertEquals("T2", value("SELECT EQUIP_TYPE_TASK_TYPE_KEY FROM YFS_EQUIP_TYPE_TASK_TYPE"));
	}

	@Test
	void equipmentLifecycle() throws Exception {
		call("createEquipment", "<Equipment Node='DC1' EquipmentId='EQ1' EquipmentType='CART' CheckDigit='7'/>");
		assertEquals("7", call("getEquipmentDetails", "<Equipment Node='DC1' EquipmentId='EQ1'/>").getDocumentElement().getAttribute("CheckDigit"));
		call("modifyEquipment", "<Equipment Node='DC1' EquipmentId='EQ1' Description='blue'/>");
		YFCElement list = call("getEquipmentList", "<Equipment Node='DC1'/>").getDocumentElement();
		assertEquals("blue", list.getChildElement("Equipment").getAttribute("Description"));
		call("deleteEquipment", "<Equipment Node='DC1' EquipmentId='EQ1'/>");
		// After the delete, the list document still comes back but has no child elements.
		assertFalse(call("getEquipmentList", "<Equipment Node='DC1'/>").getDocumentElement().getChildren().hasNext());
	}

	@Test
	void badCheckDigitIsRefusedOnCreateAndModify() throws Exception {
		// X7 is refused with YCP0221 and leaves no row. 77 is refused the same way on modify, so
		// the stored check digit stays null; a single 7 is accepted in equipmentLifecycle.
		assertEquals("YCP0221", error("createEquipment", "<Equipment Node='DC1' EquipmentId='EQ1' CheckDigit='X7'/>"));
		assertEquals("0", value("SELECT COUNT(*) FROM YFS_EQUIPMENT"));
		call("createEquipment", "<Equipment Node='DC1' EquipmentId='EQ1'/>");
		assertEquals("YCP0221", error("modifyEquipment", "<Equipment Node='DC1' EquipmentId='EQ1' CheckDigit='77'/>"));
		assertNull(value("SELECT CHECK_DIGIT FROM YFS_EQUIPMENT"));
	}

	@Test
	void listSelectsByExampleWithQryType() throws Exception {
		createCart();
		call("createEquipmentType", "<EquipmentType Node='DC1' EquipmentType='TRUCK'/>");
		call("createEquipmentType", "<EquipmentType Node='DC2' EquipmentType='CAB'/>");
		// FLIKE lets CA match CART but not TRUCK. Node DC1 leaves out CAB, which is on DC2.
		YFCElement list = call("getEquipmentTypeList", "<EquipmentType Node='DC1' EquipmentType='CA' EquipmentTypeQryType='FLIKE'/>").getDocumentElement();
		assertEquals(1, list.getChildNodes().getLength());
		assertEquals("CART", list.getFirstChildElement().getAttribute("EquipmentType"));
		// Without EquipmentTypeQryType and without Node, CA finds none of CART, TRUCK or CAB.
		assertEquals(0, call("getEquipmentTypeList", "<EquipmentType EquipmentType='CA'/>").getDocumentElement().getChildNodes().getLength());
	}

	@Test
	void listOutputFollowsTheTemplate() throws Exception {
		createCart();
		// The implementation is called directly, so the test initializes the runner itself and
		// builds its own context, which it must close in the finally block.
		YFSApiRunner.initialize();
		YFSContext ctx = new YFSContext("test", "getEquipmentTypeList");
		try {
			ctx.setApiTemplate("getEquipmentTypeList", YFCDocument.getDocumentFor("<EquipmentTypeList><EquipmentType EquipmentType=''/></EquipmentTypeList>").getDocument());
			YFCElement type = YFCDocument.getDocumentFor(new SCWEntityApiImpl().getEquipmentTypeList(ctx,
					YFCDocument.getDocumentFor("<EquipmentType Node='DC1'/>").getDocument())).getDocumentElement().getFirstChildElement();
			// Only the template's EquipmentType attribute is kept; the key, Node and ModeledAs are
			// dropped from the output.
			assertEquals("{EquipmentType=CART}", type.getAttributes().toString());
		} finally {
			ctx.close();
		}
	}
}
