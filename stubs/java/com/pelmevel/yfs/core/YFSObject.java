// Stand-in for the platform's YFSObject.
package com.pelmevel.yfs.core;

import com.pelmevel.yfc.core.YFCObject;

public class YFSObject extends YFCObject {
}
