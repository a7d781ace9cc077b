// Stand-in for the platform's YFS_Order_HeaderDBHome: the home of YFS_Order_Header.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Order_HeaderDBHome extends YFSEntityDBHome<YFS_Order_Header> {

	private static final YFS_Order_HeaderDBHome instance = new YFS_Order_HeaderDBHome();

	private YFS_Order_HeaderDBHome() {
		super(YFS_Order_Header.class);
	}

	public static YFS_Order_HeaderDBHome getInstance() {
		return instance;
	}
}
