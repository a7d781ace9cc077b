// Stand-in for the platform's YFCStatisticsContextFactory: one context per name and type.
package com.pelmevel.yfc.statistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YFCStatisticsContextFactory {

	private static final Map<String, YFCStatisticsContext> contexts = new ConcurrentHashMap<String, YFCStatisticsContext>();

	public static YFCStatisticsContext getTypedContext(String name, String type) {
		return contexts.computeIfAbsent(type + ":" + name, YFCStatisticsContext::new);
	}
}
