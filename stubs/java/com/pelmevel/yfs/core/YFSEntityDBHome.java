// Stand-in for the platform's YFSEntityDBHome: the base of the YFS_* homes, with their SQL helpers.
package com.pelmevel.yfs.core;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.sql.SQLException;
import java.sql.Statement;

public class YFSEntityDBHome<T extends YFCEntity> extends YFCEntityDBHome<T> {

	protected YFSEntityDBHome(Class<T> type) {
		super(type);
	}

	public static YFCDBException getYFCException(YFSContext ctx, SQLException ex, String dbType, String sql) {
		YFCDBException e = new YFCDBException(ex);
		e.setAttribute("DBType", dbType);
		return e;
	}

	public static void closeStatement(Statement stmt) {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
			// nothing is left to release
		}
	}
}
