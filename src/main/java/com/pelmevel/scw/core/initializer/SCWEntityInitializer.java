/*
 * Registers entity APIs for six equipment-related entities with YCPEntityApi. initialize builds a
 * fresh map through populateEntityMap, which pairs each entity name with a YFCEntityApiImpl made
 * from that entity's DB home singleton and its Impl class. The map is then passed to
 * YCPEntityApi.addEntityApis, and a static flag makes later calls return early.
 */
package com.pelmevel.scw.core.initializer;

import com.pelmevel.scw.customdb.YFS_Equip_Type_Task_TypeImpl;
import com.pelmevel.scw.customdb.YFS_EquipmentImpl;
import com.pelmevel.scw.customdb.YFS_Equipment_DetailImpl;
import com.pelmevel.scw.customdb.YFS_Equipment_DeviceImpl;
import com.pelmevel.scw.customdb.YFS_Equipment_TypeImpl;
import com.pelmevel.scw.customdb.YFS_Equipment_Type_DetailImpl;
import com.pelmevel.shared.dbclasses.YFS_Equip_Type_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_DeviceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_Type_DetailDBHome;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

import java.util.HashMap;
import java.util.Map;

public class SCWEntityInitializer implements YFCModuleInitializer {

	/**
	 * Static, so it is shared by every instance: once any instance has finished initialize, calls
	 * on any instance return without registering again.
	 */
	private static boolean	_initialized = false;

	public void initialize() {

		if (_initialized == true) {
			return;
		}

		Map oMap = new HashMap();
		populateEntityMap(oMap);
		YCPEntityApi.addEntityApis(oMap);
		// The flag is set only after addEntityApis returns, so if registration throws, the flag
		// stays false and a later call tries again.
		_initialized = true;
	}

	private void populateEntityMap(Map entityMap) {
		try {
			entityMap.put("EquipmentType", new YFCEntityApiImpl(
					YFS_Equipment_TypeDBHome.getInstance(),
					YFS_Equipment_TypeImpl.class));
			entityMap.put("Equipment", new YFCEntityApiImpl(YFS_EquipmentDBHome
					.getInstance(), YFS_EquipmentImpl.class));
			entityMap.put("EquipmentTypeDetail", new YFCEntityApiImpl(
					YFS_Equipment_Type_DetailDBHome.getInstance(),
					YFS_Equipment_Type_DetailImpl.class));
			entityMap.put("EquipmentDetail", new YFCEntityApiImpl(
					YFS_Equipment_DetailDBHome.getInstance(),
					YFS_Equipment_DetailImpl.class));
			entityMap.put("EquipmentDevice", new YFCEntityApiImpl(
					YFS_Equipment_DeviceDBHome.getInstance(),
					YFS_Equipment_DeviceImpl.class));
			entityMap.put("EquipTypeTaskType", new YFCEntityApiImpl(
					YFS_Equip_Type_Task_TypeDBHome.getInstance(),
					YFS_Equip_Type_Task_TypeImpl.class));
		} catch (Exception ex) {
			// The exception is printed and swallowed. Entries put before the failing one stay in
			// the map, and initialize still registers that partial map.
			ex.printStackTrace();
		}
	}
}
