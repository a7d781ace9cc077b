/*
 * Concrete equipment type detail entity that adds nothing to its base.
 */
package com.pelmevel.scw.customdb;

import com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail;

public class YFS_Equipment_Type_DetailImpl
	extends
		YFS_Equipment_Type_Detail {

}
