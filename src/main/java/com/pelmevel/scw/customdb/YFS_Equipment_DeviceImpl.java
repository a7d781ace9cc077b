/*
 * Concrete equipment device entity that adds nothing to its base.
 */
package com.pelmevel.scw.customdb;

import com.pelmevel.shared.dbi.YFS_Equipment_Device;

public class YFS_Equipment_DeviceImpl
	extends
		YFS_Equipment_Device {

}
