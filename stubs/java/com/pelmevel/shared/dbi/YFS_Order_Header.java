// Stand-in for the platform's YFS_Order_Header: table YFS_ORDER_HEADER.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_Header extends YFCEntity {

	static {
		table(YFS_Order_Header.class, "YFS_ORDER_HEADER", "Order", "ORDER_HEADER_KEY");
	}

	protected String order_Header_Key;
	protected String order_No;
	protected String enterprise_Code;
	protected String document_Type;

	public String getOrder_Header_Key() {
		return order_Header_Key;
	}
}
