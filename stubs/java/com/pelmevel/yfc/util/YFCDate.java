// Stand-in for the platform's YFCDate: a date, or a timestamp in its YTimestamp subclass.
package com.pelmevel.yfc.util;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class YFCDate {

	public static final YFCDate HIGH_DATE = new YDate(LocalDate.of(2500, 1, 1));
	public static final YFCDate LOW_DATE = new YDate(LocalDate.of(1900, 1, 1));
	private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	protected final LocalDateTime dt;

	protected YFCDate(LocalDateTime dt) {
		this.dt = dt;
	}

	public YFCDate(YFCDate date) {
		this(date.dt.toLocalDate().atStartOfDay());
	}

	/** "yyyy-MM-dd" gives a YDate, "yyyy-MM-dd'T'HH:mm:ss" a YTimestamp. */
	public static YFCDate parse(String s) {
		if (s == null || s.trim().isEmpty())
			return null;
		if (s.length() <= 10)
			return new YDate(LocalDate.parse(s));
		// In this stub only the first 19 characters are parsed after a space is turned into 'T',
		// so any fraction or zone offset is dropped.
		return new YTimestamp(LocalDateTime.parse(s.replace(' ', 'T').substring(0, 19)));
	}

	public LocalDateTime getLocalDateTime() {
		return dt;
	}

	public YFCDate getNewDate(int days) {
		return new YDate(dt.toLocalDate().plusDays(days));
	}

	/** Later than the other date; with ignoreTime only the days are compared. */
	public boolean gt(YFCDate other, boolean ignoreTime) {
		return ignoreTime ? dt.toLocalDate().isAfter(other.dt.toLocalDate()) : dt.isAfter(other.dt);
	}

	public YDate getYDate() {
		return new YDate(dt.toLocalDate());
	}

	/**
	 * The locale is ignored in this stub, so the text is always yyyy-MM-dd.
	 */
	public String getDateString(Locale locale) {
		return dt.toLocalDate().toString();
	}

	public String getString() {
		return toString();
	}

	public String toString() {
		return this instanceof YTimestamp ? TS.format(dt) : dt.toLocalDate().toString();
	}

	public boolean equals(Object o) {
		return o instanceof YFCDate && ((YFCDate) o).dt.equals(dt);
	}

	public int hashCode() {
		return dt.hashCode();
	}
}
