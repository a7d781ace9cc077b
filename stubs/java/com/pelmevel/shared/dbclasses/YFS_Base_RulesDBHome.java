// Stand-in for the platform's YFS_Base_RulesDBHome: the home of YFS_Base_Rules.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Base_Rules;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Base_RulesDBHome extends YFSEntityDBHome<YFS_Base_Rules> {

	private static final YFS_Base_RulesDBHome instance = new YFS_Base_RulesDBHome();

	private YFS_Base_RulesDBHome() {
		super(YFS_Base_Rules.class);
	}

	public static YFS_Base_RulesDBHome getInstance() {
		return instance;
	}
}
