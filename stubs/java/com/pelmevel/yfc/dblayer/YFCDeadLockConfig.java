// Stand-in for the platform's YFCDeadLockConfig: custom code is never retried after a deadlock.
package com.pelmevel.yfc.dblayer;

public class YFCDeadLockConfig {

	public static boolean isRetryCustomCodeEnabled() {
		return false;
	}
}
