// Stand-in for the platform's YFCCommon.
package com.pelmevel.yfc.util;

import com.pelmevel.yfc.core.YFCObject;

public class YFCCommon extends YFCObject {
}
