// Stand-in for the platform's YFS_Equipment_TypeDBHome: the home of YFS_Equipment_Type.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Equipment_TypeDBHome extends YFSEntityDBHome<YFS_Equipment_Type> {

	private static final YFS_Equipment_TypeDBHome instance = new YFS_Equipment_TypeDBHome();

	private YFS_Equipment_TypeDBHome() {
		super(YFS_Equipment_Type.class);
	}

	public static YFS_Equipment_TypeDBHome getInstance() {
		return instance;
	}
}
