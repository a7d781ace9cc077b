// Stand-in for the platform's YFCDBException: a database error with the SQL that raised it.
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.util.YFCException;

public class YFCDBException extends YFCException {

	public YFCDBException(Throwable cause) {
		super(cause, "YFC0003");
		setAttribute("Cause", cause.getMessage());
	}

	public void setSqlStatement(String sql) {
		setAttribute("SqlStatement", sql);
	}
}
