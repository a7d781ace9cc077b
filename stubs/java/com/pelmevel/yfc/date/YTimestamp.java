// Stand-in for the platform's YTimestamp: a day and a time of day.
package com.pelmevel.yfc.date;

import java.time.LocalDateTime;

public class YTimestamp extends YDate {

	public YTimestamp(LocalDateTime dt) {
		super(dt.withNano(0));
	}
}
