// Stand-in for the platform's CopyEntity: copies an entity with its owned tree.
package com.pelmevel.tools.copyentity;

import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.HashMap;

public class CopyEntity {

	private String fromNode;
	private String toNode;

	public void setFromNode(String fromNode) {
		this.fromNode = fromNode;
	}

	public void setToNode(String toNode) {
		this.toNode = toNode;
	}

	public YFCEntity copyEntityTree(YFCEntity from, HashMap<String, String> ids, HashMap<String, YFCEntity> copyContext,
			HashMap<String, String> copyKeyMap) {
		throw new UnsupportedOperationException("copyEntityTree");
	}
}
