// Stand-in for the platform's YFS_EquipmentCustomDBHome: the equipment lookups that a module supplies.
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;

public interface YFS_EquipmentCustomDBHome {

	String getEquipmentLocation(YFSContext ctx, String nodeKey, String equipmentId);

	String getEquipmentLocation(YFSContext ctx, String nodeKey, String equipmentId, boolean throwErrorIfEquipIsNotModelledAsLoc);

	YFS_Equipment validateEquipment(YFSContext ctx, String equipmentId, String nodeKey, boolean throwErrorIfInvalid);

	boolean isMultiLocationEquipment(YFS_Equipment equipment);
}
