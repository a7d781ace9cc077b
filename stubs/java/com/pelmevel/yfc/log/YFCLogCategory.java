// Stand-in for the platform's YFCLogCategory: debug and verbose lines and timers, written to stderr.
package com.pelmevel.yfc.log;

import java.util.HashMap;
import java.util.Map;

public class YFCLogCategory {

	private static final ThreadLocal<Map<String, Long>> timers = ThreadLocal.withInitial(HashMap::new);
	private final String name;

	private YFCLogCategory(String name) {
		this.name = name;
	}

	public static YFCLogCategory instance(Class<?> c) {
		return new YFCLogCategory(c.getSimpleName());
	}

	public boolean isDebugEnabled() {
		return YFCLogUtil.isDebugEnabled();
	}

	public void debug(Object msg) {
		if (YFCLogUtil.isDebugEnabled())
			System.err.println("DEBUG " + name + ": " + msg);
	}

	public void verbose(Object msg) {
		if (YFCLogUtil.isVerboseEnabled())
			System.err.println("VERBOSE " + name + ": " + msg);
	}

	public void beginTimer(String timer) {
		timers.get().put(timer, System.nanoTime());
	}

	/** Logs the milliseconds since beginTimer when timers are enabled. */
	public void endTimer(String timer) {
		Long start = timers.get().remove(timer);
		if (start != null && YFCLogUtil.isTimerEnabled())
			System.err.println("TIMER " + name + ": " + timer + " " + (System.nanoTime() - start) / 1000000 + " ms");
	}
}
