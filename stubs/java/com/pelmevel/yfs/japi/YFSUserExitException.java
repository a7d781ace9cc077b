// Stand-in for the platform's YFSUserExitException: an error thrown by a user exit.
package com.pelmevel.yfs.japi;

public class YFSUserExitException extends Exception {

	public YFSUserExitException(String message) {
		super(message);
	}
}
