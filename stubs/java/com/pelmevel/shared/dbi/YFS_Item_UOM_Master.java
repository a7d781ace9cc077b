// Stand-in for the platform's YFS_Item_UOM_Master: table YFS_ITEM_UOM_MASTER.
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_UOM_Master extends YFCEntity {

	static {
		table(YFS_Item_UOM_Master.class, "YFS_ITEM_UOM_MASTER", "ItemUOMMaster", "ITEM_UOM_MASTER_KEY");
	}

	protected String item_Uom_Master_Key;
	protected String organization_Code;
	protected String uom_Type;
	protected String uom;
	protected String item_Group_Code;
	protected String description;
	protected String is_Inventory_Uom;
	protected String is_Operational_Uom;
	protected String is_Ordering_Uom;

	public void setOrganization_Code(String value) {
		organization_Code = value;
	}

	public void setUom_Type(String value) {
		uom_Type = value;
	}

	public void setUom(String value) {
		uom = value;
	}

	public void setItem_Group_Code(String value) {
		item_Group_Code = value;
	}

	public void setDescription(String value) {
		description = value;
	}

	public void setIs_Inventory_Uom(String value) {
		is_Inventory_Uom = value;
	}

	public void setIs_Operational_Uom(String value) {
		is_Operational_Uom = value;
	}

	public void setIs_Ordering_Uom(String value) {
		is_Ordering_Uom = value;
	}

	public static YFS_Item_UOM_Master newInstance(YFSContext ctx) {
		return newInstance(ctx, YFS_Item_UOM_Master.class);
	}
}
