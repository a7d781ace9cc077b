// Stand-in for the platform's YFCLogRegistry: the stack of log groups of the current thread.
package com.pelmevel.yfc.log;

import java.util.ArrayDeque;
import java.util.Deque;

public class YFCLogRegistry {

	private static final ThreadLocal<Deque<String[]>> entries = ThreadLocal.withInitial(ArrayDeque::new);

	public static void add(String group, String name) {
		entries.get().push(new String[] { group, name });
	}

	public static void remove(String group, String name) {
		entries.get().removeIf(e -> e[0].equals(group) && e[1].equals(name));
	}

	public static String getCurrentGroup() {
		String[] top = entries.get().peek();
		return top == null ? null : top[0];
	}
}
