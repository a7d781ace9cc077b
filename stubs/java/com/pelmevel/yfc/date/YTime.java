// Stand-in for the platform's YTime: a time of day, "HH:mm:ss".
package com.pelmevel.yfc.date;

import java.time.LocalTime;

public class YTime {

	private final LocalTime time;

	public YTime(LocalTime time) {
		this.time = time.withNano(0);
	}

	public static YTime getYTime(String s) {
		return s == null || s.trim().isEmpty() ? null : new YTime(LocalTime.parse(s.trim()));
	}

	/** The time moved by the given minutes. */
	public static YTime newMutableTime(YTime t, int minutes) {
		return new YTime(t.time.plusMinutes(minutes));
	}

	public LocalTime getLocalTime() {
		return time;
	}

	public boolean before(YTime other) {
		return time.isBefore(other.time);
	}

	public boolean after(YTime other) {
		return time.isAfter(other.time);
	}

	public boolean lte(YTime other) {
		return !after(other);
	}

	public String toString() {
		return time.toString().length() == 5 ? time + ":00" : time.toString();
	}

	public boolean equals(Object o) {
		return o instanceof YTime && ((YTime) o).time.equals(time);
	}

	public int hashCode() {
		return time.hashCode();
	}
}
