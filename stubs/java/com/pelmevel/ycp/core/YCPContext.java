// Stand-in for the platform's YCPContext: a context made for a caller that is not one already.
package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YFSContext;

public class YCPContext extends YFSContext {

	public YCPContext(String userId, String progId) {
		super(userId, progId);
	}
}
