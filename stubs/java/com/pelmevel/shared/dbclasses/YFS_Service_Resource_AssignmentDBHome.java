// Stand-in for the platform's YFS_Service_Resource_AssignmentDBHome: the home of YFS_Service_Resource_Assignment.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Service_Resource_AssignmentDBHome extends YFSEntityDBHome<YFS_Service_Resource_Assignment> {

	private static final YFS_Service_Resource_AssignmentDBHome instance = new YFS_Service_Resource_AssignmentDBHome();

	private YFS_Service_Resource_AssignmentDBHome() {
		super(YFS_Service_Resource_Assignment.class);
	}

	public static YFS_Service_Resource_AssignmentDBHome getInstance() {
		return instance;
	}
}
