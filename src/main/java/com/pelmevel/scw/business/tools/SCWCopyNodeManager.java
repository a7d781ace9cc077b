/*
 * Creates a new organization and ship node by copying an existing integrated WMS node, then
 * adjusts what the copy inherited. copyNode runs every step in order: it validates the input
 * element, copies the source organization's entity tree under the new code, copies each enterprise
 * relationship of the source, removes certain copied calendars, and repoints copied WMS resource
 * pools to a new slot group. The two maps copyContext and copyKeyMap are created once in copyNode
 * and passed to every copyEntityTree call. Before each relationship copy, setCopyMaps seeds them
 * with the source-to-new ship node and organization keys. The result is an Organization document
 * keyed by the new code.
 */
package com.pelmevel.scw.business.tools;

import com.pelmevel.shared.dbclasses.YFS_CalendarDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_ResourceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Service_Slot_Group;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.tools.copyentity.CopyEntity;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SCWCopyNodeManager {
	/**
	 * Logger, used only for the debug message written when an existing relationship is deleted
	 * before it is copied again.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(SCWCopyNodeManager.class);

	/**
	 * The input must carry OrganizationCode, the new code, and ClonedOrganizationCode, the source.
	 * Validation runs first, so nothing is copied for bad input. The ids map overrides
	 * Organization_Key and Organization_Code in the copy, so cloning DC1 as DC2 gives an
	 * organization whose key and code are both DC2.
	 */
	public YFCDocument copyNode(YFSContext ctx, YFCDocument inDoc) throws YFCException {
		YFCElement inElem = inDoc.getDocumentElement();
		validateInput(ctx,inElem);
		String nodeToClone = inElem.getAttribute("ClonedOrganizationCode");
		String newNode = inElem.getAttribute("OrganizationCode");
		HashMap<String, YFCEntity> copyContext = new HashMap<String, YFCEntity>();
		HashMap<String, String> copyKeyMap = new HashMap<String, String>();
		HashMap<String, String> ids = getNewNodeIds(newNode);
		YFCEntity fromEntity = YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, nodeToClone);
		CopyEntity copyEntity = new CopyEntity();
		copyEntity.setFromNode(nodeToClone);
		copyEntity.setToNode(newNode);

		YFS_Organization clonedOrganization = (YFS_Organization)copyEntity.copyEntityTree(fromEntity, ids, copyContext, copyKeyMap);
		// The assigned colony id is set from the source organization after the tree copy and saved
		// with update(), so the clone ends with the same colony value as the source.
		clonedOrganization.setAssigned_Colony_Id(((YFS_Organization)fromEntity).getAssigned_Colony_Id());
		clonedOrganization.update();
		// This must follow the organization copy: setCopyMaps and isParticipatingEntFound look up
		// the new node's organization and ship node by the new code, and would find nothing before
		// it exists.
		copyParticipatingEnterprises(ctx, inElem,copyContext, copyKeyMap);
		// Calendar cleanup and pool repointing both query rows under the new node's code, so they
		// also come after the copy.
		handleServiceResourceCalendar(ctx, nodeToClone, clonedOrganization);
		
		handleServiceGrpResPoolAndSupervisor(ctx, nodeToClone, clonedOrganization);
		
		
		return getOutputXML(ctx, clonedOrganization);
		
	}
	
	/**
	 * Two checks run in order. Both codes must be non-void, else error SCW85_0002 is thrown. Then
	 * the source must be an integrated WMS ship node, else error SCW85_0001 is thrown. Both errors
	 * carry the two codes as attributes.
	 */
	private void validateInput(YFSContext ctx, YFCElement inElem) {
		String sOrganizationCode = inElem.getAttribute("OrganizationCode");
		String sClonedOrganizationCode = inElem.getAttribute("ClonedOrganizationCode");
		if(YFCObject.isVoid(sOrganizationCode)||YFCObject.isVoid(sClonedOrganizationCode))
		{
			YFCException ex = new YFCException("SCW85_0002");
			ex.setAttribute("ClonedOrganizationCode", sClonedOrganizationCode);
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			throw ex;
		}
		boolean isWMSNode = validateIfClonedOrganizationIsWMSNode(ctx, sClonedOrganizationCode);
		if(!isWMSNode){
			YFCException yex = new YFCException("SCW85_0001");
			yex.setAttribute("More Info","The cloned ShipNode needs to be Yantra networked WMS Node.");
			yex.setAttribute("ClonedOrganizationCode", sClonedOrganizationCode);
			yex.setAttribute("OrganizationCode", sOrganizationCode);
			throw yex;
		}
			
	}
	
	/**
	 * Builds an Organization document with OrganizationKey set to the new code. The cloned entity
	 * then writes its XML into it against an empty Organization template, and the owner document
	 * of the returned element is the result. ctx is not used.
	 */
	private YFCDocument getOutputXML(YFSContext ctx,
			YFS_Organization clonedOrganization) {

		YFCDocument templateDoc = YFCDocument.createDocument("Organization");

		YFCDocument newOrganizationDoc = YFCDocument.createDocument("Organization");
		YFCElement newOrganizationElem = newOrganizationDoc.getDocumentElement();
		newOrganizationElem.setAttribute("OrganizationKey", clonedOrganization.getOrganization_Code());
		YFCElement returnElem = clonedOrganization.getXML(newOrganizationDoc, templateDoc
				.getDocumentElement());

		return returnElem.getOwnerDocument();
	}

	/**
	 * Does nothing unless the new ship node exists and its Dcm_Integration_Real_Time is Y.
	 * Otherwise it takes the calendar keys of service resources in WMS-RP pools and keeps the
	 * source node's calendars with those keys. It then recursively deletes each internal calendar
	 * of the new organization that has one of those calendar ids. For example, if the source
	 * node's calendar RC1 backs a WMS-RP resource, the new node's copied internal calendar RC1 is
	 * removed. At most 1000 calendars are listed per call.
	 */
	private void handleServiceResourceCalendar(YFSContext ctx,
			String nodeToClone, YFS_Organization clonedOrganization) {
		YFS_Ship_Node newShipNode = clonedOrganization.getNode();
		if(newShipNode==null||!YFCObject.equals(newShipNode.getDcm_Integration_Real_Time(), "Y"))
			return;
		// Each early return stops the work when a lookup yields nothing, so the IN list below is
		// never built from an empty array.
		String[] calenderKeys = getValidCalendarKeys(ctx); 
		if(calenderKeys==null||calenderKeys.length==0)
			return;
		String[] calenderIDs = getValidCalendarIDs(ctx,calenderKeys, nodeToClone);
		if(calenderIDs==null||calenderIDs.length==0)
			return;
		PLTQueryBuilder calendarQry = new PLTQueryBuilder();
		calendarQry.appendString("MEANT_FOR_INTERNAL","=","Y");
		calendarQry.appendAND();
		calendarQry.appendString("ORGANIZATION_CODE","=",clonedOrganization.getOrganization_Code());
		calendarQry.appendAND();
		
		calendarQry.appendStringForIN("CALENDAR_ID",calenderIDs);
		List<YFS_Calendar> servResourceCalList =  YFS_CalendarDBHome.getInstance().listWithWhere(ctx, calendarQry, 1000);
		if(!YFCObject.isVoid(servResourceCalList))
		{
			for (YFS_Calendar oCal : servResourceCalList) {
				oCal.deleteRecursive();
			}
		}
	}

	/**
	 * Maps the given calendar keys to calendar ids, keeping only calendars owned by the source
	 * node. It returns null rather than an empty array when none match.
	 */
	private String[] getValidCalendarIDs(YFSContext ctx, String[] calenderKeys,
			String nodeToClone) {
		PLTQueryBuilder calendarQry = new PLTQueryBuilder();
		calendarQry.appendString("ORGANIZATION_CODE","=",nodeToClone);
		calendarQry.appendAND();
		calendarQry.appendStringForIN("CALENDAR_KEY",calenderKeys);
		List<YFS_Calendar> calendarList =  YFS_CalendarDBHome.getInstance().listWithWhere(ctx, calendarQry, Integer.MAX_VALUE);
		if(calendarList==null||calendarList.size()==0)
			return null;
		List<String> calendarIDs = new ArrayList<String>();
		for (YFS_Calendar oCalendar : calendarList) {
			calendarIDs.add(oCalendar.getCalendar_Id());
		}
		
		return calendarIDs.toArray(new String[calendarIDs.size()]);
	}

	/**
	 * Runs raw SQL through a plain JDBC statement; the builder only assembles the text, which
	 * getReadableWhereClause returns whole. The query joins service resources to resource pools
	 * and keeps pools whose purpose is WMS-RP. It has no node filter, so keys from every node are
	 * returned.
	 */
	private  String[] getValidCalendarKeys(YFSContext ctx)
	{
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
		pltQryBuilder.append(" SELECT YFS_SERVICE_RESOURCE.CALENDAR_KEY FROM YFS_SERVICE_RESOURCE , YFS_RES_POOL WHERE ");
		pltQryBuilder.append(" YFS_SERVICE_RESOURCE.RESOURCE_POOL_KEY = YFS_RES_POOL.RESOURCE_POOL_KEY AND ");
		pltQryBuilder.append(" YFS_RES_POOL.PURPOSE ='").append("WMS-RP").append("'");

		Statement stmt = null;
		ResultSet oRs = null;
		List<String> calendarKeys = new ArrayList<String>();
		try
		{
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, YFS_Service_ResourceDBHome.getInstance()).createStatement();

			oRs = stmt.executeQuery(pltQryBuilder.getReadableWhereClause());

			while (oRs.next())
			{
				calendarKeys.add(oRs.getString(1));
			}

		}
		catch (SQLException ex)
		{
			// A SQL failure becomes the platform's database exception with the statement text
			// attached, so the caller sees the query that failed.
			YFCDBException dbex = YFSEntityDBHome.getYFCException(ctx, ex, ctx
					.getDBType(YFS_Service_ResourceDBHome.getInstance()), null);
			dbex.setSqlStatement(pltQryBuilder.getReadableWhereClause());
			throw dbex;
		}
		finally
		{
			// The statement is closed on both the success and the failure path.
			YFSEntityDBHome.closeStatement(stmt);
		}
		return calendarKeys.toArray(new String[calendarKeys.size()]);
	}  
	
	/**
	 * Finds the new node's resource pools whose pool id matches a WMS-RP pool of the source node.
	 * When any exist, it creates one slot group for the new node and points each matched pool to
	 * it, with an empty service supervisor id. No group is inserted when no pool matches. At most
	 * 1000 pools are handled.
	 */
	private void handleServiceGrpResPoolAndSupervisor(YFSContext ctx,
			String nodeToClone, YFS_Organization clonedOrganization) {
		String sResPoolTableName = YFS_Res_PoolDBHome.getInstance().getTableName();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForResPool(builder, nodeToClone, clonedOrganization, sResPoolTableName);
		List<YFS_Res_Pool> resPoolList = YFS_Res_PoolDBHome.getInstance().listWithWhere(ctx, builder, 1000);
		
		if(!YFCObject.isVoid(resPoolList))
		{
			YFS_Service_Slot_Group oServiceSlotGroupOfNewNode = insertServiceSlotGroupForNewNode(ctx, clonedOrganization);
			for (YFS_Res_Pool oResPool : resPoolList) {
				oResPool.setService_Supervisor_Id("");
				oResPool.setService_Slot_Group_Id(oServiceSlotGroupOfNewNode.getService_Slot_Group_Id());
				oResPool.update();
			}
		}
		
	}
	
	/**
	 * The group id is WMS-RP- followed by the new organization code, for example WMS-RP-DC2, and
	 * the same string is used as its description. Its organization key is the new organization's
	 * capacity organization code.
	 */
	private YFS_Service_Slot_Group insertServiceSlotGroupForNewNode(YFSContext ctx, YFS_Organization clonedOrganization){
		YFS_Service_Slot_Group oServiceSlotGrp = YFS_Service_Slot_Group.newInstance(ctx);
		oServiceSlotGrp.setService_Slot_Group_Id("WMS-RP-"+clonedOrganization.getOrganization_Code());
		oServiceSlotGrp.setOrganization_Key(clonedOrganization.getCapacity_Organization_Code());
		oServiceSlotGrp.setService_Slot_Group_Desc(oServiceSlotGrp.getService_Slot_Group_Id());
		oServiceSlotGrp.insert();
		return oServiceSlotGrp;
				
	}
	
	/**
	 * Outer filter: NODE_KEY equals the new organization code, and RESOURCE_POOL_ID is in a
	 * subquery over the same pool table. The subquery's conditions come from the other
	 * getWhereForResPool overload, applied to the source node.
	 */
	private PLTQueryBuilder getWhereForResPool(PLTQueryBuilder builder, String nodeToClone,
			YFS_Organization clonedOrganization, String resPoolTableName) {
		builder.appendString("NODE_KEY","=",clonedOrganization.getOrganization_Code());
		builder.appendAND();
		builder.append("RESOURCE_POOL_ID IN");
		builder.appendOpenParenthesis();
		builder.append("SELECT RESOURCE_POOL_ID FROM ");
		builder.append(resPoolTableName);
		builder.appendQueryBuilder(getWhereForResPool(new PLTQueryBuilder(),resPoolTableName,nodeToClone));
		builder.appendCloseParenthesis();

		return builder;
	}

	/**
	 * Subquery conditions for the given node, all joined with AND: two column conditions, the node
	 * key as a literal with single quotes doubled, and purpose WMS-RP.
	 */
	private PLTQueryBuilder getWhereForResPool(PLTQueryBuilder builder, String resPoolTableName,String node) {
		builder.append(resPoolTableName+".RESOURCE_POOL_ID = "+resPoolTableName+".RESOURCE_POOL_ID ");
		builder.appendAND();
		builder.append(resPoolTableName+".CAPACITY_ORGANIZATION_CODE = "+resPoolTableName+".CAPACITY_ORGANIZATION_CODE ");
		builder.appendAND();
		// escape quotes so the node code cannot break out of the SQL literal
		builder.append(resPoolTableName+".NODE_KEY = '"+node.replace("'", "''")+"'");
		builder.appendAND();
		builder.append(resPoolTableName+".PURPOSE = 'WMS-RP'");
		return builder;
	}

	/**
	 * For each enterprise relationship of the source organization, isParticipatingEntFound is
	 * consulted first. cloneRelationship then copies that relationship to the new node, reusing
	 * the maps from copyNode.
	 */
	private void copyParticipatingEnterprises(YFSContext ctx,
			YFCElement inElem, HashMap<String, YFCEntity> copyContext, HashMap<String, String> copyKeyMap) {
		
		String nodeToClone = inElem.getAttribute("ClonedOrganizationCode");
		String newNode = inElem.getAttribute("OrganizationCode");
		YFS_Organization orgToClone = YCPFactory.getInstance().getOrganization(ctx, nodeToClone);
		for (YFS_Org_Enterprise orgEnterprise : orgToClone.getEnterprise_OrgList()) {
			if(!isParticipatingEntFound(ctx,newNode,orgEnterprise.getEnterprise_Organization_Key())){
				cloneRelationship(ctx, nodeToClone,  newNode, orgEnterprise.getEnterprise_Organization_Key(), copyContext, copyKeyMap);
			}
		}
		
	}

	/**
	 * Every path returns false, so the caller clones every relationship. The method's effect is a
	 * deletion: when the new ship node has interface type YFX and already has a relationship with
	 * the enterprise, that row is deleted first, so the copy inserts it again.
	 */
	private boolean isParticipatingEntFound(YFSContext ctx, String newNode,
			String participatingEnterprise) {
		YFS_Ship_Node oNewNode = YFS_Ship_NodeDBHome.getInstance().selectEntityWithPK(ctx, newNode);
		
		if(oNewNode==null)
			return false;
		if(oNewNode.getInterface_Type().equals("YFX")){
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereForOrgEnt(builder,newNode,participatingEnterprise); 
			YFS_Org_Enterprise orgEnt = YFS_Org_EnterpriseDBHome.getInstance().selectWithWhere(ctx, builder);
			if(orgEnt==null)
				return false;
			else{
				cat.debug("relationship exists, hence deleting and creating again....");
				orgEnt.delete();
				return false;
			}
		}
		return false;
	}

	/**
	 * Selects the source node's relationship row with the enterprise, seeds the shared maps, and
	 * copies the row with Organization_Key replaced by the new node. Any exception is printed and
	 * rethrown wrapped in YFCException.
	 */
	private void cloneRelationship(YFSContext ctx, String nodeToClone, String newNode,
			String participatingEnterprise, HashMap<String, YFCEntity> copyContext, HashMap<String, String> copyKeyMap) {
		try {
			CopyEntity copyEntity = new CopyEntity();
			copyEntity.setToNode(newNode);
			HashMap<String, String> ids = getNewRelationshipIds(newNode, participatingEnterprise);
			YFCEntity fromEntity = getFromEntityForRelationship(ctx, nodeToClone,
					participatingEnterprise);
			setCopyMaps(ctx, nodeToClone, newNode, copyContext, copyKeyMap);
			copyEntity.copyEntityTree(fromEntity, ids, copyContext, copyKeyMap);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new YFCException(ex);
		}

	}

	/**
	 * Handles the ship node and then the organization. When both the source and the new record
	 * exist, it maps the source's system unique key to the new one in copyKeyMap and stores the
	 * new entity in copyContext under its key. A missing record leaves that pair out. Repeated
	 * calls put the same entries again.
	 */
	private void setCopyMaps(YFSContext ctx, String nodeToClone, String newNode, HashMap<String, YFCEntity> copyContext, HashMap<String, String> copyKeyMap){
				
		YFCEntityUtils entityUtils = YFCEntityUtils.getInstance();

		/*
		 * Initialize Shipnode
		 *	Start
		 */
		YFCEntityDBHome shipNodeHome = YFS_Ship_NodeDBHome.getInstance();
		YFS_Ship_Node origShipNode = null;
		YFS_Ship_Node newShipNode = null;

		origShipNode = (YFS_Ship_Node) shipNodeHome.selectEntityWithPK(ctx, nodeToClone);
		newShipNode = (YFS_Ship_Node) shipNodeHome.selectEntityWithPK(ctx, newNode);
		if(origShipNode != null && newShipNode != null){
			copyKeyMap.put(entityUtils.getSystemUniquePrimaryKey(origShipNode), entityUtils.getSystemUniquePrimaryKey(newShipNode));
			copyContext.put(entityUtils.getSystemUniquePrimaryKey(newShipNode), newShipNode);
		}
		/*
		 * Initialize Shipnode
		 *	end
		 */
		
		/*
		 * Initialize Organization
		 *	Start
		 */
		YFCEntityDBHome organizationHome = YFS_OrganizationDBHome.getInstance();
		YFS_Organization origNodeOrganization = null;
		YFS_Organization newNodeOrganization = null;

		origNodeOrganization = (YFS_Organization) organizationHome.selectEntityWithPK(ctx, nodeToClone);
		newNodeOrganization = (YFS_Organization) organizationHome.selectEntityWithPK(ctx, newNode);

		if(origNodeOrganization != null && newNodeOrganization!=null){

			copyKeyMap.put(entityUtils.getSystemUniquePrimaryKey(origNodeOrganization), entityUtils.getSystemUniquePrimaryKey(newNodeOrganization));
			copyContext.put(entityUtils.getSystemUniquePrimaryKey(newNodeOrganization), newNodeOrganization);
		}
		/*
		 * Initialize Organization
		 *	end
		 */
		
	}
	
	/**
	 * Overrides for the copied relationship: Organization_Key becomes the new node, and
	 * Enterprise_Organization_Key stays the given enterprise.
	 */
	private HashMap<String, String> getNewRelationshipIds(String node,
			String newEnterprise) {
		HashMap<String, String> ids = new HashMap<String, String>();
		ids.put("Organization_Key", node);
		ids.put("Enterprise_Organization_Key", newEnterprise);
		return ids;
	}

	/**
	 * Reads the relationship row the copy starts from, matched on the source node and the
	 * enterprise.
	 */
	private YFCEntity getFromEntityForRelationship(YFSContext ctx,
			String node, String modelEnterprise) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForOrgEnt(builder,node,modelEnterprise); 
		YFCEntity fromEntity = YFS_Org_EnterpriseDBHome.getInstance().selectEntityWithWhereClause(ctx, builder, false, false, null);
		return fromEntity;

	}
	
	/**
	 * Shared by the YFX deletion lookup and the relationship copy, so both match rows on the same
	 * node and enterprise pair.
	 */
	PLTQueryBuilder getWhereForOrgEnt(PLTQueryBuilder builder, String sNode, String sEnterprise) {
		builder.appendString("ORGANIZATION_KEY", "=", sNode);
		builder.appendAND();
		builder.appendString("ENTERPRISE_ORGANIZATION_KEY", "=", sEnterprise);

		return builder;
	}
	
	private HashMap<String, String> getNewNodeIds(String newNode) {
		HashMap<String, String> ids = new HashMap<String, String>();
		ids.put("Organization_Key", newNode);
		ids.put("Organization_Code", newNode);
		
		return ids;
	}
	
	/**
	 * True only for an existing ship node whose interface type is INTEGRATED_WMS. The null checks
	 * make a missing node or a missing type return false instead of failing.
	 */
	private boolean validateIfClonedOrganizationIsWMSNode(YFSContext oCtx, String sClonedOrganizationCode) {
		
		YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance().selectEntityWithPK(oCtx, sClonedOrganizationCode) ;
										
		if ((oNode != null) && (oNode.getInterface_Type()!=null) && (oNode.getInterface_Type().equals("INTEGRATED_WMS")))
			return true;
		
		return false;	
		
	}
}
