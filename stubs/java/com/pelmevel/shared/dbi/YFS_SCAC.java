// Stand-in for the platform's YFS_SCAC: table YFS_SCAC.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_SCAC extends YFCEntity {

	static {
		table(YFS_SCAC.class, "YFS_SCAC", "Scac", "SCAC_KEY");
	}

	protected String scac_Key;
	protected String scac;
	protected String scac_Desc;

	public String getScac() {
		return scac;
	}
}
