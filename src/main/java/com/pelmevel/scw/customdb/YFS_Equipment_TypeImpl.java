/*
 * Wraps the inherited recursive delete of an equipment type in a logger timer, labeled with the
 * runtime class name so that each subclass gets its own timer.
 */
package com.pelmevel.scw.customdb;

import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YFS_Equipment_TypeImpl
	extends
		YFS_Equipment_Type {

	private static YFCLogCategory	cat	= YFCLogCategory
												.instance(YFS_Equipment_Type.class);

	public void deleteRecursive() {

		cat.beginTimer("deleteRecursive:" + getClass().getName());

		super.deleteRecursive();

		cat.endTimer("deleteRecursive:" + getClass().getName());
	}

}
