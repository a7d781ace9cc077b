// Stand-in for the platform's YCPUtils.
package com.pelmevel.shared.ycp.util;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

public class YCPUtils {

	/** A check digit is void or one digit; anything else is refused. */
	public static void validateCheckDigit(String checkDigit) {
		if (!YFCObject.isVoid(checkDigit) && !checkDigit.matches("[0-9]")) {
			YFCException ex = new YFCException("YCP0221");
			ex.setAttribute("CheckDigit", checkDigit);
			throw ex;
		}
	}
}
