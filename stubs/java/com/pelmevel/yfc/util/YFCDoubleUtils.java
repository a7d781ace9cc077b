// Stand-in for the platform's YFCDoubleUtils: comparisons with a small tolerance.
package com.pelmevel.yfc.util;

public class YFCDoubleUtils {

	private static final double EPSILON = 0.00001;

	public static boolean greaterThan(double a, double b) {
		return a - b > EPSILON;
	}
}
