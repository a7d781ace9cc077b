// Stand-in for the platform's YFS_Productivity_Type: table YFS_PRODUCTIVITY_TYPE.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Productivity_Type extends YFCEntity {

	static {
		table(YFS_Productivity_Type.class, "YFS_PRODUCTIVITY_TYPE", "ProductivityType", "PRODUCTIVITY_TYPE_KEY");
	}

	protected String productivity_Type_Key;
	protected String organization_Code;
	protected String productivity_Type;
	protected Double allowed_Mins_Per_Case;
	protected Double allowed_Mins_Per_Pallet;

	public double getAllowed_Mins_Per_Case() {
		return allowed_Mins_Per_Case == null ? 0 : allowed_Mins_Per_Case;
	}

	public double getAllowed_Mins_Per_Pallet() {
		return allowed_Mins_Per_Pallet == null ? 0 : allowed_Mins_Per_Pallet;
	}
}
