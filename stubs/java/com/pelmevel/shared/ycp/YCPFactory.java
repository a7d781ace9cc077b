// Stand-in for the platform's YCPFactory: cached-free lookups of nodes and organizations by code.
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;

public class YCPFactory {

	private static final YCPFactory instance = new YCPFactory();

	public static YCPFactory getInstance() {
		return instance;
	}

	public YFS_Ship_Node getShipNode(YFSContext ctx, String shipNode) {
		return YFS_Ship_NodeDBHome.getInstance().selectWithPK(ctx, shipNode);
	}

	public YFS_Organization getOrganization(YFSContext ctx, String organizationCode) {
		return YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, organizationCode);
	}
}
