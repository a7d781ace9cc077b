// Stand-in for the platform's YFCLogUtil: the log level, from the system property scw.log (debug, verbose, timer).
package com.pelmevel.yfc.log;

public class YFCLogUtil {

	private static boolean level(String name) {
		return System.getProperty("scw.log", "").contains(name);
	}

	public static boolean isDebugEnabled() {
		return level("debug") || isVerboseEnabled();
	}

	public static boolean isVerboseEnabled() {
		return level("verbose");
	}

	public static boolean isTimerEnabled() {
		return level("timer");
	}
}
