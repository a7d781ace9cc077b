// Stand-in for the platform's YSCExecuteSqlUtil.
package com.pelmevel.shared.ysc.util;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.sql.Connection;

public class YSCExecuteSqlUtil {

	/** The context's connection: every entity lives in the one database. */
	public static Connection getConnectionForEntity(YFSContext ctx, YFCEntityDBHome<?> home) {
		return ctx.getConnection();
	}
}
