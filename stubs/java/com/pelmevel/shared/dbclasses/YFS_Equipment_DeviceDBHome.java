// Stand-in for the platform's YFS_Equipment_DeviceDBHome: the home of YFS_Equipment_Device.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Equipment_Device;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_Equipment_DeviceDBHome extends YFSEntityDBHome<YFS_Equipment_Device> {

	private static final YFS_Equipment_DeviceDBHome instance = new YFS_Equipment_DeviceDBHome();

	private YFS_Equipment_DeviceDBHome() {
		super(YFS_Equipment_Device.class);
	}

	public static YFS_Equipment_DeviceDBHome getInstance() {
		return instance;
	}
}
