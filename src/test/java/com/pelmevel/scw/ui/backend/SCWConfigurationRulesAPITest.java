/*
 * Drives SCWConfigurationRulesAPI through the base class's call helper, using XML input strings
 * against seeded organization, ship node, enterprise, document type and process type rows. The
 * tests check the returned XML. values collects one attribute per child, nodes turns ship node
 * codes into a sorted set string, and module picks one module's document type list out of a rules
 * tree. Some tests delete rows midway and call the same API again to see how its answer follows
 * the data.
 */
package com.pelmevel.scw.ui.backend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelmevel.scw.ScwTestBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SCWConfigurationRulesAPITest extends ScwTestBase {

	/**
	 * DC2 is the only real-time node, and only DC1 has enterprise rows, ENT1 and ENT2. Document
	 * type code 0006 has no process type row.
	 */
	@BeforeEach
	void data() throws Exception {
		// CORP created itself and DC1's organization; DC1 is owned by CORP too, so the join finds it twice
		sql("INSERT INTO YFS_ORGANIZATION (ORGANIZATION_KEY, ORGANIZATION_CODE, CREATOR_ORGANIZATION_KEY) VALUES"
				+ " ('CORP', 'CORP', 'CORP'), ('DC1', 'DC1', 'CORP')",
				"INSERT INTO YFS_SHIP_NODE (SHIPNODE_KEY, SHIP_NODE, NODE_ORG_CODE, OWNER_KEY, DCM_INTEGRATION_REAL_TIME) VALUES"
						+ " ('DC1', 'DC1', 'DC1', 'CORP', 'N'), ('DC2', 'DC2', 'DC2', 'CORP', 'Y')",
				"INSERT INTO YFS_ORG_ENTERPRISE VALUES ('OE1', 'DC1', 'ENT1'), ('OE2', 'DC1', 'ENT2')",
				"INSERT INTO YFS_DOCUMENT_TYPE (DOCUMENT_TYPE_KEY, DOCUMENT_TYPE, APPLICATION_CODE, MODULE_CODE) VALUES"
						+ " ('OMS5', '0005', 'oms', 'ORDER'), ('OMS1', '0001', 'oms', NULL), ('OMR5', '0005', 'omr', NULL),"
						+ " ('OMR3', '0003', 'omr', NULL), ('OMD1', '0001', 'omd', NULL), ('OMD6', '0006', 'omd', NULL),"
						+ " ('YDM8', '0008', 'ydm', NULL), ('SCW3', '0003', 'scw', 'PACK'), ('SCW5', '0005', 'scw', 'PACK')",
				"INSERT INTO YFS_PROCESS_TYPE VALUES ('PO_RECEIPT', '0005', 'RECEIPT'), ('RETURN_RECEIPT', '0003', 'RECEIPT'),"
						+ " ('ORDER_SHIP', '0001', 'OUTBOUND_SHIPMENT'), ('LOAD', '0008', 'LOAD_EXECUTION'), ('PACK', '0005', 'PACKING')");
	}

	/**
	 * Keeps document order and duplicates, so list comparisons also check the order in which the
	 * API returns children.
	 */
	private static List<String> values(YFCElement list, String attribute) {
		List<String> out = new ArrayList<String>();
		for (YFCElement e : list.getChildren())
			out.add(e.getAttribute(attribute));
		return out;
	}

	/**
	 * The TreeSet sorts and drops duplicates, so a test that must catch a repeated node has to
	 * count children separately.
	 */
	private static String nodes(YFCElement list) {
		return new TreeSet<String>(values(list, "ShipNode")).toString();
	}

	/**
	 * Returns the DocumentTypeList of the first child whose ModuleCode matches, or null when none
	 * does. Calling equals on code keeps a missing attribute from throwing.
	 */
	private YFCElement module(YFCElement tree, String code) {
		for (YFCElement e : tree.getChildren())
			if (code.equals(e.getAttribute("ModuleCode")))
				return e.getChildElement("DocumentTypeList");
		return null;
	}

	@Test
	void nodeListForOrganizationHoldsEachNodeOnce() throws Exception {
		YFCElement list = call("getNodeListForOrganization", "<ShipNode OrganizationCode='CORP'/>").getDocumentElement();
		// Counting the children catches the doubled join row that nodes() would hide.
		assertEquals(2, list.getChildNodes().getLength());
		assertEquals("[DC1, DC2]", nodes(list));
		// Both nodes are owned by CORP, so organization DC1 gets an empty list.
		assertEquals(0, call("getNodeListForOrganization", "<ShipNode OrganizationCode='DC1'/>").getDocumentElement().getChildNodes().getLength());
	}

	@Test
	void enterpriseNodeListKeepsTheInputAndFindsTheNodeContext() throws Exception {
		String in = "<ApplicationTree OrganizationCode='CORP' ShipNode='DC1' Extra='x'/>";
		YFCElement tree = call("getEnterpriseNodeList", in).getDocumentElement();
		// Input attributes such as Extra are kept in the output. With two nodes no node context is
		// found; after DC2 is deleted one is found, and without enterprises none is found again.
		// ENT1, the first enterprise, is the default.
		assertEquals("x", tree.getAttribute("Extra"));
		assertEquals("N", tree.getAttribute("NodeContextFound"));
		assertEquals("[DC1, DC2]", nodes(tree.getChildElement("ShipNodeList")));
		assertEquals("[ENT1, ENT2]", values(tree.getChildElement("OrganizationList"), "OrganizationCode").toString());
		assertEquals("ENT1", tree.getAttribute("DefaultEnterpriseCode"));
		sql("DELETE FROM YFS_SHIP_NODE WHERE SHIP_NODE = 'DC2'");
		assertEquals("Y", call("getEnterpriseNodeList", in).getDocumentElement().getAttribute("NodeContextFound"));
		sql("DELETE FROM YFS_ORG_ENTERPRISE");
		assertEquals("N", call("getEnterpriseNodeList", in).getDocumentElement().getAttribute("NodeContextFound"));
	}

	@Test
	void enterpriseMasterDataHoldsTheGivenNodesAndTheEnterprises() throws Exception {
		// DC9 is in no table, so the node list comes from the input. The enterprises come from
		// DC1's rows, and the default is the input's ENT2.
		YFCElement data = call("updateEnterpriseMasterData", "<Input OrganizationCode='ENT2' NodeKey='DC1'>"
				+ "<MasterData><ShipNodeList><ShipNode ShipNode='DC9'/></ShipNodeList></MasterData></Input>").getDocumentElement();
		assertEquals("MasterData", data.getNodeName());
		assertEquals("[DC9]", nodes(data.getChildElement("ShipNodeList")));
		assertEquals("[ENT1, ENT2]", values(data.getChildElement("OrganizationList"), "OrganizationCode").toString());
		assertEquals("ENT2", data.getAttribute("DefaultEnterpriseCode"));
	}

	@Test
	void configRulesForTheSingleNode() throws Exception {
		String in = "<ApplicationTree OrganizationCode='CORP' ApplicationCode='scw'/>";
		// While two nodes exist, the tree carries only its label. Once DC2 is gone, it gains DC1's
		// node context and the document type lists for each module.
		YFCElement bare = call("getConfigRulesWithNodeMasterData", in).getDocumentElement();
		assertEquals("Warehouse_Management", bare.getAttribute("Label"));
		assertNull(bare.getFirstChildElement());

		sql("DELETE FROM YFS_SHIP_NODE WHERE SHIP_NODE = 'DC2'");
		YFCElement tree = call("getConfigRulesWithNodeMasterData", in).getDocumentElement();
		assertEquals("DC1", tree.getAttribute("NodeKey"));
		assertEquals("Y", tree.getAttribute("NodeContextFound"));
		assertEquals("ENT1", tree.getAttribute("DefaultEnterpriseCode"));
		assertEquals("[DC1]", nodes(tree.getChildElement("ShipNodeList")));
		// 0005 of oms wins over that of omr; 0001 has no receipt process type
		assertEquals("[OMS5, OMR3]", values(module(tree, "RECEIPT"), "DocumentTypeKey").toString());
		// SHIP lists only OMD1, not OMS1, which has the same 0001 code.
		assertEquals("[OMD1]", values(module(tree, "SHIP"), "DocumentTypeKey").toString());
		assertEquals("[YDM8]", values(module(tree, "LOAD"), "DocumentTypeKey").toString());
		assertEquals("DC1", tree.getChildElement("Entity").getAttribute("OrganizationCode"));

		sql("DELETE FROM YFS_ORG_ENTERPRISE");
		// Without enterprises, the tree has no children again.
		assertNull(call("getConfigRulesWithNodeMasterData", in).getDocumentElement().getFirstChildElement());
	}

	@Test
	void otherModulesListTheirApplicationsTypesWithAProcessType() throws Exception {
		SCWConfigurationRulesAPI api = new SCWConfigurationRulesAPI();
		YFSContext ctx = new YFSContext("test", "rules");
		try {
			// setContext must come before the call. SCW5's code 0005 matches the PACKING process
			// type, while SCW3's code 0003 only has a RECEIPT row.
			api.setContext(ctx);
			assertEquals("[SCW5]", values(api.getDocumentTypeListForModule("scw", "PACK", "PACKING").getDocumentElement(), "DocumentTypeKey").toString());
		} finally {
			ctx.close();
		}
	}

	@Test
	void templateIsWmsForARealTimeNodeOrNoNode() throws Exception {
		// DC1 is not real time, so it keeps scw. Real-time DC2 and a missing NodeKey both give
		// wms.
		assertEquals("scw", call("getConfigurationTemplate", "<X ApplicationCode='scw' NodeKey='DC1'/>").getDocumentElement().getAttribute("ApplicationCode"));
		assertEquals("wms", call("getConfigurationTemplate", "<X ApplicationCode='scw' NodeKey='DC2'/>").getDocumentElement().getAttribute("ApplicationCode"));
		assertEquals("wms", call("getConfigurationTemplate", "<X ApplicationCode='scw'/>").getDocumentElement().getAttribute("ApplicationCode"));
	}
}
