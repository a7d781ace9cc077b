// Stand-in for the platform's YFS_WMS_Item_Attributes: table YFS_WMS_ITEM_ATTRIBUTES.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public abstract class YFS_WMS_Item_Attributes extends YFCEntity {

	static {
		table(YFS_WMS_Item_Attributes.class, "YFS_WMS_ITEM_ATTRIBUTES", "WMSItemAttributes", "WMS_ITEM_ATTRIBUTES_KEY");
	}

	protected String wms_Item_Attributes_Key;
	protected String item_Key;
	protected Double stacked_Height_Inc;
	protected String deformable;
	protected String constrained_By_Height;
	protected String pack_By_Volume;

	public Double getStacked_Height_Inc() {
		return stacked_Height_Inc;
	}

	public String getDeformable() {
		return deformable;
	}

	public String getConstrained_By_Height() {
		return constrained_By_Height;
	}

	public String getPack_By_Volume() {
		return pack_By_Volume;
	}

	/** The flags are the custom class's, which the settings name as entity.YFS_WMS_Item_Attributes. */
	public abstract boolean isStackable();

	public abstract boolean isDeformable();

	public abstract boolean isConstrainedByHeight();

	public abstract boolean dontTrackDimensionsInContainer();
}
