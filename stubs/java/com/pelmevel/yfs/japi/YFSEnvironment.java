// Stand-in for the platform's YFSEnvironment: the caller's environment handed to APIs.
package com.pelmevel.yfs.japi;

public interface YFSEnvironment {

	String getUserId();

	String getProgId();
}
