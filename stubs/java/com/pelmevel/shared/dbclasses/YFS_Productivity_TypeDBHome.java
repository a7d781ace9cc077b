// Stand-in for the platform's YFS_Productivity_TypeDBHome: the home of YFS_Productivity_Type.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Productivity_TypeDBHome extends YFSEntityDBHome<YFS_Productivity_Type> {

	private static final YFS_Productivity_TypeDBHome instance = new YFS_Productivity_TypeDBHome();

	private YFS_Productivity_TypeDBHome() {
		super(YFS_Productivity_Type.class);
	}

	public static YFS_Productivity_TypeDBHome getInstance() {
		return instance;
	}
}
