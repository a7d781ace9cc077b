/*
 * Concrete equipment detail entity that adds nothing to its base.
 */
package com.pelmevel.scw.customdb;

import com.pelmevel.shared.dbi.YFS_Equipment_Detail;

public class YFS_Equipment_DetailImpl
	extends
		YFS_Equipment_Detail {

}
