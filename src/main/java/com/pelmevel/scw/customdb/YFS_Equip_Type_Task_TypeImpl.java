/*
 * Concrete equipment-type task type entity that adds nothing to its base class.
 */
package com.pelmevel.scw.customdb;

import com.pelmevel.shared.dbi.YFS_Equip_Type_Task_Type;

public class YFS_Equip_Type_Task_TypeImpl
	extends
		YFS_Equip_Type_Task_Type {

}
