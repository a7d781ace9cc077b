// Stand-in for the platform's YFCNodeList: a list of elements.
package com.pelmevel.yfc.dom;

import java.util.List;

public class YFCNodeList {

	private final List<YFCElement> items;

	YFCNodeList(List<YFCElement> items) {
		this.items = items;
	}

	public int getLength() {
		return items.size();
	}

	public YFCElement item(int i) {
		return items.get(i);
	}
}
