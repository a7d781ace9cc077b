// Stand-in for the platform's YFCObject: the void, null and equality rules that the module relies on.
package com.pelmevel.yfc.core;

import java.util.Collection;
import java.util.Map;

public class YFCObject {

	/** Null, a blank string, an empty collection or map, or an empty node list. */
	public static boolean isVoid(Object o) {
		if (o == null)
			return true;
		if (o instanceof String)
			return ((String) o).trim().isEmpty();
		if (o instanceof Collection)
			return ((Collection<?>) o).isEmpty();
		if (o instanceof Map)
			return ((Map<?, ?>) o).isEmpty();
		if (o instanceof com.pelmevel.yfc.dom.YFCNodeList)
			return ((com.pelmevel.yfc.dom.YFCNodeList) o).getLength() == 0;
		return false;
	}

	public static boolean isNull(Object o) {
		return o == null;
	}

	/** Null and "" are equal; otherwise Object.equals. */
	public static boolean equals(Object a, Object b) {
		if (isVoid(a) && (a == null || a instanceof String))
			return isVoid(b) && (b == null || b instanceof String);
		return a.equals(b);
	}
}
