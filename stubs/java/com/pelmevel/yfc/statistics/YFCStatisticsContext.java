// Stand-in for the platform's YFCStatisticsContext: named totals of one statistics context.
package com.pelmevel.yfc.statistics;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YFCStatisticsContext {

	private static final YFCLogCategory cat = YFCLogCategory.instance(YFCStatisticsContext.class);
	private final String name;
	private final Map<String, Long> totals = new ConcurrentHashMap<String, Long>();

	YFCStatisticsContext(String name) {
		this.name = name;
	}

	public void addToStatistic(String statistic, long value) {
		totals.merge(statistic, value, Long::sum);
	}

	/**
	 * In this stub the totals are only debug-logged and never reset.
	 */
	public void notifyCollector() {
		cat.debug(name + " " + totals);
	}
}
