// Stand-in for the platform's YDate: a calendar day.
package com.pelmevel.yfc.date;

import com.pelmevel.yfc.util.YFCDate;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class YDate extends YFCDate {

	public YDate(LocalDate date) {
		super(date.atStartOfDay());
	}

	protected YDate(LocalDateTime dt) {
		super(dt);
	}

	public static YDate getHighDate() {
		return (YDate) HIGH_DATE;
	}
}
