// Stand-in for the platform's YFS_CalendarDBHome: the home of YFS_Calendar.
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.yfs.core.YFSEntityDBHome;

public class YFS_CalendarDBHome extends YFSEntityDBHome<YFS_Calendar> {

	private static final YFS_CalendarDBHome instance = new YFS_CalendarDBHome();

	private YFS_CalendarDBHome() {
		super(YFS_Calendar.class);
	}

	public static YFS_CalendarDBHome getInstance() {
		return instance;
	}
}
