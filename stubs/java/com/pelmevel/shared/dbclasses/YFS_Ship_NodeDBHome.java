// Stand-in for the platform's YFS_Ship_NodeDBHome: the home of YFS_Ship_Node.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Ship_NodeDBHome extends YFSEntityDBHome<YFS_Ship_Node> {

	private static final YFS_Ship_NodeDBHome instance = new YFS_Ship_NodeDBHome();

	private YFS_Ship_NodeDBHome() {
		super(YFS_Ship_Node.class);
	}

	public static YFS_Ship_NodeDBHome getInstance() {
		return instance;
	}
}
