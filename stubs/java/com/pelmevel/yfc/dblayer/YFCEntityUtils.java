// Stand-in for the platform's YFCEntityUtils.
package com.pelmevel.yfc.dblayer;

public class YFCEntityUtils {

	private static final YFCEntityUtils instance = new YFCEntityUtils();

	public static YFCEntityUtils getInstance() {
		return instance;
	}

	/** The value of the entity's primary key. */
	public String getSystemUniquePrimaryKey(YFCEntity entity) {
		return (String) entity.getValue(entity.meta().primaryKey);
	}
}
