// Stand-in for the platform's YFS_Equipment_Device: table YFS_EQUIPMENT_DEVICE.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Equipment_Device extends YFCEntity {

	static {
		table(YFS_Equipment_Device.class, "YFS_EQUIPMENT_DEVICE", "EquipmentDevice", "EQUIPMENT_DEVICE_KEY");
	}

	protected String equipment_Device_Key;
	protected String equipment_Key;
	protected String device_Id;
}
