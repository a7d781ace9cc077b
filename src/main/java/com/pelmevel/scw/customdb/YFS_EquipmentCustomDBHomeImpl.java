/*
 * Looks up equipment by node key and equipment ID, and derives its single physical location from
 * its detail rows. validateEquipment and getEquipmentLocation both build their query through
 * getWhereForEquipment. The location lookup enforces that the equipment type is modeled as
 * Location, with exactly one distinct location across its details. isMultiLocationEquipment
 * compares each detail's location with the first one.
 */
package com.pelmevel.scw.customdb;

import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_EquipmentCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment_Detail;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class YFS_EquipmentCustomDBHomeImpl 
                            extends YFCObject implements YFS_EquipmentCustomDBHome {

	/**
	 * The logger is registered under the interface class, not this implementation.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_EquipmentCustomDBHome.class);
	
	/**
	 * Passes false, so equipment whose type is not modeled as Location yields an empty string
	 * instead of an error.
	 */
	public String getEquipmentLocation(YFSContext ctx, String nodeKey, String sEquipmentId) {
	    return getEquipmentLocation(ctx, nodeKey, sEquipmentId, false);
	}

    /**
     * Returns null when no row matches, unless throwErrorIfInvalid is set. In that case it throws
     * YFS10001 carrying the table code, node and equipment ID.
     */
    public YFS_Equipment validateEquipment(YFSContext ctx, String sEquipmentId, String nodeKey, boolean throwErrorIfInvalid) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        
        getWhereForEquipment(builder, sEquipmentId, nodeKey);
        
        YFS_Equipment equipment = YFS_EquipmentDBHome.getInstance().selectWithWhere(ctx,builder);
        
        if (throwErrorIfInvalid && equipment == null) {
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("TableName", YFS_Equipment.getTableCode());
            ex.setAttribute("Node", nodeKey);
            ex.setAttribute("EquipmentId", sEquipmentId);
            throw ex;
        }
        
        return equipment;
    }
    
    /**
     * Matches on both node key and equipment ID, joined with AND.
     */
    PLTQueryBuilder getWhereForEquipment(PLTQueryBuilder builder, String sEquipmentId, String nodeKey) {

        builder.appendString("NODE_KEY", "=", nodeKey);
        builder.appendAND();
        builder.appendString("EQUIPMENT_ID", "=", sEquipmentId);

        return builder;
    }
	
	/**
	 * Returns an empty string when either input is void, no equipment matches, the equipment has
	 * no type, or the type is not Location and the flag is false. It throws YFS10002 for more than
	 * one distinct location, YFS10001 for no details, and SCW83_0001 for a non-Location type when
	 * the flag is true.
	 */
	public String getEquipmentLocation(YFSContext ctx, String nodeKey, String sEquipmentId, boolean throwErrorIfEquipIsNotModelledAsLoc) 
	{
		String equipmentLocation = "";
		
		if(cat.isDebugEnabled()){
			cat.debug("inside getEquipmentLocation : nodeKey :"+nodeKey);		
			cat.debug("inside getEquipmentLocation : sEquipmentId :"+sEquipmentId);
			cat.debug("inside getEquipmentLocation : ctx.getOrganizationCode() :"+ctx.getOrganizationCode());
		}
		
		if(YFCObject.isVoid(nodeKey) || YFCObject.isVoid(sEquipmentId)) {
			return equipmentLocation;
		}
		
		PLTQueryBuilder builder = new PLTQueryBuilder();

		getWhereForEquipment(builder, sEquipmentId, nodeKey);
		
		YFS_Equipment equipment = YFS_EquipmentDBHome.getInstance().selectWithWhere(ctx,
							builder);
		if(equipment == null){
			return equipmentLocation;
		}
		YFS_Equipment_Type et = equipment.getType_Of_Equipment();
		if( et != null )
		{
			// validation : equipment should be modeled as Location
			if(YFCObject.equals(et.getModeled_As(),"Location")) {
				List olist = equipment.getEquipment_DetailList();
				// The set collapses duplicates. Details at A, A, A give size 1 and return A, while
				// A, A, B give size 2 and throw.
				HashSet physicalLocationSet = new HashSet();
				for (Iterator i = olist.iterator(); i.hasNext();)
				{
					YFS_Equipment_Detail oDtl = (YFS_Equipment_Detail) i.next();
					physicalLocationSet.add(oDtl.getLocation_Id());
				}
				// validation : equipment should not be modeled multiple locations
				if(physicalLocationSet.size() > 1) {
					YFCException ex = new YFCException("YFS10002");
					ex.setAttribute("EquipmentId", sEquipmentId);
					ex.setAttribute("Node", nodeKey);
					throw ex;
				// 	validation : Equipment should be modeled with valid locations
				} else if(olist.size() == 0)
				{
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("EquipmentId", sEquipmentId);
					ex.setAttribute("Node", nodeKey);
					throw ex;
				}
				else {
					// Every detail shares one location here, so the first detail's location stands
					// for all of them.
					equipmentLocation = ((YFS_Equipment_Detail) olist.get(0)).getLocation_Id();	
				}
			} else {
				if(throwErrorIfEquipIsNotModelledAsLoc) {
					YFCException ex = new YFCException("SCW83_0001");
					ex.setAttribute("EquipmentId", sEquipmentId);
					throw ex;
				}
			}
			
		}
		
		return equipmentLocation;
	}

	/**
	 * The equipment must have at least one detail row, because get(0) on an empty list throws.
	 * Details at A, A, B return true when the third row is compared.
	 */
	public boolean isMultiLocationEquipment(YFS_Equipment oEquipment) {
		
		boolean isMultipleLocation = false;
		
		List equipmentDetailList = oEquipment.getEquipment_DetailList();
		String sFirstSlotLocation = ((YFS_Equipment_Detail)equipmentDetailList.get(0)).getLocation_Id();

		for(Iterator iter=equipmentDetailList.iterator();iter.hasNext();){
			YFS_Equipment_Detail oEquiptDetail = (YFS_Equipment_Detail) iter.next();
			if(!oEquiptDetail.getLocation_Id().equals(sFirstSlotLocation)){
				isMultipleLocation = true;
				break;
			}
		}		
		return isMultipleLocation;
	}
  
}
