/*
 * Serves the warehouse configuration screens by finding the ship nodes the current organization
 * may configure, pairing them with their enterprises, and returning XML trees with node lists,
 * enterprise lists and the rules for the chosen node. Node discovery starts in getShipNodeList,
 * whose database rows getNodeListForOrganization turns into a de-duplicated ShipNodeList.
 * getEnterpriseNodeList and getConfigRulesWithNodeMasterData then add the enterprise list, a
 * NodeContextFound flag and a default enterprise through inherited helpers. Separately, it remaps
 * some module codes to other applications when listing document types, filters those types by
 * process type, and picks a configuration template by whether the node integrates in real time.
 */
package com.pelmevel.scw.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.ycp.pm.ui.backend.YCPRuleSetAPI;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCWConfigurationRulesAPI extends YCPRuleSetAPI {

	/**
	 * Shared logger; the public methods write their input and output XML to it at debug level.
	 */
	private static YFCLogCategory cat = YFCLogCategory
	.instance(SCWConfigurationRulesAPI.class);

	
	/**
	 * Adds each child of elem to map, keyed by the named attribute, so a later child with the same
	 * key replaces an earlier one; callers rely on this to drop duplicates.
	 */
	private void buildElementToMap(YFCElement elem, Map map, String attribName) {
		YFCElement childElem = null;
		YFCIterable children = elem.getChildren();
		while (children.hasNext()) {
			childElem = (YFCElement) children.next();
			map.put(childElem.getAttribute(attribName), childElem);
		}
	}

	/**
	 * Get the enterprises from the passed in nodes. Create a map from the
	 * enterprises in order to remove duplicates.
	 */
	private YFCDocument getEnterpriseListForNodes(YFCDocument doc) {
		YFCDocument outDoc = YFCDocument.createDocument("OrganizationList");
		YFCElement outElem = outDoc.getDocumentElement();
		// Keyed by OrganizationCode across all nodes, so an enterprise shared by two nodes appears
		// once in the output.
		Map outMap = new HashMap();

		YFCElement childElem = null;
		YFCElement enterpriseListElem = null;
		YFCIterable children = doc.getDocumentElement().getChildren();
		while (children.hasNext()) {
			childElem = (YFCElement) children.next();
			// Each child of the input root is treated as one node and asked for its own enterprise
			// list.
			enterpriseListElem = getSingleEnterpriseList(childElem);
			buildElementToMap(enterpriseListElem, outMap, "OrganizationCode");
		}
		// The map's values become the children of OrganizationList; a HashMap gives them no fixed
		// order.
		convertMapToElement(outElem, outMap);

		cat.debug("getEnterpriseListForNodes:outElem.getString()---"
				+ outElem.getString());

		return outDoc;

	}
	
	/**
	 * Expects the input root to hold a MasterData element with a ShipNodeList child, since both
	 * are read without checks before being placed in the output.
	 */
	public YFCDocument updateEnterpriseMasterData(YFCDocument inDoc) throws YFCException{
		
		YFCElement inElem = inDoc.getDocumentElement();
		cat.debug("updateEnterpriseMasterData:inDoc.getString()---" + inDoc.getString());

		YFCDocument outDoc = YFCDocument.createDocument("MasterData");
		YFCElement outElem = outDoc.getDocumentElement();

		YFCElement masterDataElem = inElem.getChildElement("MasterData");
		YFCElement nodeListElem = masterDataElem.getChildElement("ShipNodeList");
		outElem.appendChild(outElem.importNode(nodeListElem));

		YFCElement enterpriseListElem = getSingleEnterpriseList(inDoc.getDocumentElement());
		outElem.appendChild(outElem.importNode(enterpriseListElem));
		// Called last, once both the node list and the enterprise list are already in the output
		// element it receives.
		setDefaultEnterpriseForNode(inElem, outElem);

		cat.debug("updateEnterpriseMasterData:outDoc.getString()---" + outDoc.getString());

		return outDoc;
	}

	/**
	 * Starts an ApplicationTree whose root takes every attribute of the input root, so whatever
	 * the caller sent is echoed on the result root.
	 */
	private YFCDocument createOutputDocument(YFCDocument inDoc) {

		YFCDocument outDoc = YFCDocument.createDocument("ApplicationTree");
		YFCElement outElem = outDoc.getDocumentElement();

		outElem.setAttributes(inDoc.getDocumentElement().getAttributes());

		return outDoc;
	}
	
	/**
	 * Builds an application tree carrying the input attributes together with
	 * the node list and the enterprise list.
	 */
	public YFCDocument getEnterpriseNodeList(YFCDocument inDoc) throws YFCException{
		
		cat.debug("getEnterpriseNodeList:inDoc.getString()---" + inDoc.getString());
		
		// The flag and both lists below are added on top of the attributes copied from the input.
		YFCDocument outDoc = createOutputDocument(inDoc);
		YFCElement outElem = outDoc.getDocumentElement();

		YFCDocument nodesListDoc = getNodeListForOrganization(inDoc);
		YFCElement enterpriseListElem = getSingleEnterpriseList(inDoc.getDocumentElement());
		// Computed from both lists before they are copied into the output, and then stored on the
		// root as NodeContextFound.
		boolean nodeContextFound = isNodeContextFound(nodesListDoc,
				enterpriseListElem);

		outElem.setAttribute("NodeContextFound", nodeContextFound);

		updateList(nodesListDoc.getDocumentElement(), outElem, "ShipNodeList");
		updateList(enterpriseListElem, outElem, "OrganizationList");

		setDefaultEnterpriseForNode(inDoc.getDocumentElement(), outElem);

		cat.debug("getEnterpriseNodeList:outDoc.getString()---"
				+ outDoc.getString());
		
		return outDoc;
	}
	
	/**
	 * The list of nodes for an organization are returned. The getShipNodeList
	 * method is used to get the list of nodes. The outdoc looks like:
	 * <ShipNodeList>
	 * <ShipNode ShipNode="..."/>
	 * </ShipNodeList>
	 * 
	 */
	public YFCDocument getNodeListForOrganization(YFCDocument inDoc) throws YFCException{
		
		// The input is only logged; the nodes come from getShipNodeList, which filters on
		// getOrganizationCode() rather than on anything in inDoc.
		YFCElement inElem = inDoc.getDocumentElement();
		cat.debug("getNodeListForOrganization:inElem.getString()---" + inElem.getString());

		YFCDocument outDoc = YFCDocument.createDocument("ShipNodeList");
		YFCElement outElem = outDoc.getDocumentElement();

		// Keyed by ship node code because the join in getShipNodeList can return one node twice,
		// e.g. when its node organization and its owner are both created by the selected
		// organization; the map keeps one element per node.
		Map outMap = new HashMap();
		List shipNodeList = this.getShipNodeList();
		for (int i = 0; i < shipNodeList.size(); i++) {
			YFS_Ship_Node shipNode = (YFS_Ship_Node) shipNodeList.get(i);
			// Each node element is built in its own document and only later placed under
			// ShipNodeList by convertMapToElement.
			YFCDocument nodeDoc = YFCDocument.createDocument("ShipNode");
			YFCElement nodeElem = nodeDoc.getDocumentElement();
			nodeElem.setAttribute("ShipNode", shipNode.getShip_Node());
			outMap.put(shipNode.getShip_Node(), nodeElem);
		}
		convertMapToElement(outElem, outMap);

		return outDoc;
	}
	
	/**
	 * Copies only NodeKey from input to output; this override carries no other attribute over.
	 */
	protected void inheritAttributes(YFCElement input, YFCElement output) {
		output.setAttribute("NodeKey", input.getAttribute("NodeKey"));
	}
	
	/**
	 * YCD changes per org, but bar code doesn't change by org, it changes by node.
	 * For this special entity, we put the node in the org code.
	 */
	@Override
	protected String getOrganizationCodeForElement(String orgCode,YFCElement element) {
		// The node code is read from NodeKey on the root of the element's own document, so that
		// root must carry NodeKey for bar code translations.
		if (YFCObject.equals(element.getAttribute("EntityName"), "BarCodeTranslation")) {
            return element.getOwnerDocument().getDocumentElement().getAttribute("NodeKey");
        }
        return super.getOrganizationCodeForElement(orgCode, element);
	}
	
	/**
	 * Returns a bare scw ApplicationTree unless the organization has exactly one node and a node
	 * context is found for it; in that case the input is filled with that node and its first
	 * enterprise, and the full rules tree is returned instead.
	 */
	public YFCDocument getConfigRulesWithNodeMasterData(YFCDocument inDoc){
			
        YFCDocument oOutDoc = YFCDocument.createDocument("ApplicationTree");
        YFCElement oOutElem = oOutDoc.getDocumentElement();        
        oOutElem.setAttribute("ApplicationCode", "scw");
        oOutElem.setAttribute("Icon", "com/pelmevel/scw/ui/icons/wms.gif");
        oOutElem.setAttribute("Label", "Warehouse_Management");
        
		YFCDocument nodesListDoc = getNodeListForOrganization(inDoc);
		// Counts the ShipNode elements built by getNodeListForOrganization; three reachable nodes
		// give 3, for example, and skip the rules entirely.
		int numberOfNodes = nodesListDoc.getDocumentElement().getChildNodes().getLength();
		if(numberOfNodes == 1){
			// Here the enterprise list comes from the single ShipNode element, not from the input
			// root as in getEnterpriseNodeList.
			YFCElement enterpriseListElem = getSingleEnterpriseList(nodesListDoc.getDocumentElement().getFirstChildElement());
			boolean nodeContextFound = isNodeContextFound(nodesListDoc,	enterpriseListElem);
			if(nodeContextFound){
				 // Changes the caller's inDoc: OrganizationCode becomes the first enterprise's
				 // code, and NodeKey, ShipNode and Node all become the node code (node DC1 sets
				 // all three to DC1) before getConfigRulesXML is called with it.
				 inDoc.getDocumentElement().setAttribute("OrganizationCode", enterpriseListElem.getFirstChildElement().getAttribute("OrganizationCode"));
				 inDoc.getDocumentElement().setAttribute("NodeKey", nodesListDoc.getDocumentElement().getFirstChildElement().getAttribute("ShipNode"));
				 inDoc.getDocumentElement().setAttribute("ShipNode", nodesListDoc.getDocumentElement().getFirstChildElement().getAttribute("ShipNode"));
                 inDoc.getDocumentElement().setAttribute("Node", nodesListDoc.getDocumentElement().getFirstChildElement().getAttribute("ShipNode"));
				 
                 YFCDocument outDoc = getConfigRulesXML(inDoc);
		         YFCElement outElem = outDoc.getDocumentElement();
		         outElem.setAttribute("NodeContextFound", nodeContextFound);
		         updateList(nodesListDoc.getDocumentElement(), outElem, "ShipNodeList");
		         updateList(enterpriseListElem, outElem, "OrganizationList");
		         setDefaultEnterpriseForNode(inDoc.getDocumentElement(), outElem);
                 return outDoc;
				
			}
		}
		 
        // Reached for zero nodes, several nodes or no node context; it carries only the
        // application code, icon and label.
        return oOutDoc;
        
	}
	
	/**
	 * RECEIPT combines the oms and omr lists, SHIP uses omd and LOAD uses ydm, each with a blank
	 * module code; any other module goes to the inherited lookup unchanged. moduleCode must not be
	 * null because equals is called on it, and every result then passes through
	 * filterDocumentTypes.
	 */
	@Override
	public YFCDocument getDocumentTypeListForModule(String applCode, String moduleCode, String sBaseProcessType) {
		YFCDocument outDoc = null;
		if(moduleCode.equals("RECEIPT")){
			YFCDocument omsoutDoc = super.getDocumentTypeListForModule("oms", "", sBaseProcessType);
			YFCDocument omroutDoc = super.getDocumentTypeListForModule("omr", "", sBaseProcessType);
			outDoc = mergeDocuments(omsoutDoc, omroutDoc);		
		}else if(moduleCode.equals("SHIP")){
			outDoc = super.getDocumentTypeListForModule("omd", "", sBaseProcessType);
		}else if(moduleCode.equals("LOAD")){
			outDoc = super.getDocumentTypeListForModule("ydm", "", sBaseProcessType);
		}else{
			outDoc = super.getDocumentTypeListForModule(applCode, moduleCode, sBaseProcessType);
		}
		
		return filterDocumentTypes(outDoc, sBaseProcessType);			
	}
	
	/**
	 * Drops each document type for which the inherited getProcessType gives nothing under the base
	 * process type; a void document is returned as given.
	 */
	private YFCDocument filterDocumentTypes(YFCDocument oDocument , String sBaseProcessType){
		if(!YFCCommon.isVoid(oDocument)){
			YFCElement elem = null;			
			YFCIterable children = oDocument.getDocumentElement().getChildren();
			while (children.hasNext()) {			
				elem = (YFCElement) children.next();
				if(YFCCommon.isVoid(super.getProcessType((elem.getAttribute("DocumentType")),sBaseProcessType))){
					oDocument.getDocumentElement().removeChild(elem);
				}
			}
		}
		return oDocument;
	}
	
	/**
	 * Returns doc1 when present, doc2 when only doc2 is present, and null when both are void; doc2
	 * types already listed in doc1 are skipped, so a type in both oms and omr keeps doc1's entry.
	 */
	private YFCDocument mergeDocuments(YFCDocument doc1,YFCDocument doc2){
		
		if(!YFCCommon.isVoid(doc1)){
			HashMap oMap = prepareDocumentTypeMap(doc1);
			if(!YFCCommon.isVoid(doc2)){
				YFCElement elem = null;			
				YFCIterable children = doc2.getDocumentElement().getChildren();
				while (children.hasNext()) {			
					elem = (YFCElement) children.next();
					if(!oMap.containsKey(elem.getAttribute("DocumentType")))
						doc1.getDocumentElement().importNode(elem);
					}			
				}
			
			return doc1;		
		}else if(!YFCCommon.isVoid(doc2)){
			return doc2;
		}		
		return null;		
	}
	
	/**
	 * Builds a lookup of the document's DocumentType values, each mapped to itself; the map serves
	 * only for containsKey checks.
	 */
	private HashMap prepareDocumentTypeMap(YFCDocument oDocument){
		HashMap oMap = new HashMap();
		if(!YFCCommon.isVoid(oDocument)){
			YFCElement elem = null;
			YFCIterable children = oDocument.getDocumentElement().getChildren();
			while (children.hasNext()) {			
				elem = (YFCElement) children.next();
				if(!oMap.containsKey(elem.getAttribute("DocumentType")))
				oMap.put(elem.getAttribute("DocumentType"), elem.getAttribute("DocumentType"));
			}			
		}
		return oMap;
	}
	
	/**
	 * Treats a missing NodeKey as real time; otherwise it looks the node up through the
	 * getShipNode API and returns its DcmIntegrationRealTime flag.
	 */
	private boolean isRealTimeIntegratedNode(YFCElement inElem)
	{
		String sShipNodeKey = inElem.getAttribute("NodeKey");
		YFCDocument inputDoc = YFCDocument.createDocument("ShipNode");
		
		if(YFCObject.isVoid(sShipNodeKey))
				return true;

		inputDoc.getDocumentElement().setAttribute("ShipnodeKey",sShipNodeKey);		
		YFCDocument outputDoc = invokeAPI("getShipNode", inputDoc);		
		boolean bRealTimeIntegratedNode = outputDoc.getDocumentElement().getBooleanAttribute("DcmIntegrationRealTime");
		
		return bRealTimeIntegratedNode;		
	}
	
	/**
	 * Real-time nodes, and requests without a NodeKey, get the wms_config template; other nodes
	 * get their application's own, e.g. application code scw gives scw_config.
	 */
	public YFCDocument getConfigurationTemplate(YFCDocument inXML) throws YFCException{
		String applicationCode = getApplicationCode(inXML);
		boolean bRealTimeIntegratedNode = isRealTimeIntegratedNode(inXML.getDocumentElement());
		if(bRealTimeIntegratedNode)
			return super.getResourceTemplate("wms_config");
		else
			return super.getResourceTemplate(applicationCode + "_config");
	}
	
	/**
	 * Returns each ship node whose node organization or owner is an organization created by the
	 * current organization, with Integer.MAX_VALUE as the row limit.
	 */
	public List getShipNodeList() {

		List oShipNodeList = new ArrayList();
		// The text starts with ', YFS_ORGANIZATION' and then its own WHERE, so it is meant to
		// follow the ship node table in the query's FROM part and join the organization table.
		StringBuffer whereClause =  new StringBuffer(", YFS_ORGANIZATION YFS_ORGANIZATION WHERE (");
		/*Include nodes whose node organization or owner matches an organization created by the selected organization,
		so that nodes owned by such an organization show up even when their node organization differs.*/
		whereClause.append("NODE_ORG_CODE").append("= ").append("YFS_ORGANIZATION.ORGANIZATION_CODE").append(" OR ");
		// The OR is wrapped in parentheses so the creator condition added below applies to both
		// matches.
		whereClause.append("OWNER_KEY").append("= ").append("YFS_ORGANIZATION.ORGANIZATION_CODE ");
		// String.valueOf turns a null organization code into the text null rather than failing,
		// and a code like O'Neil is sent as O''Neil.
		whereClause.append(")");
		
		// Quotes in the organization code are doubled so it stays inside the SQL literal.
		whereClause.append(" AND ").append("YFS_ORGANIZATION.CREATOR_ORGANIZATION_KEY").append("='").append(String.valueOf(getOrganizationCode()).replace("'", "''")).append("'");
		
		// Matching rows are added into oShipNodeList, which is returned empty when nothing
		// matches.
		YFS_Ship_NodeDBHome.getInstance().listWithWhere(getContext(),
				whereClause.toString(), "", oShipNodeList, Integer.MAX_VALUE);
		return oShipNodeList;
	}
	
}
