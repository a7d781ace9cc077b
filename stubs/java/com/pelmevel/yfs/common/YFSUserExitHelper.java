// Stand-in for the platform's YFSUserExitHelper: the user exit named in the settings, inside its proxy.
package com.pelmevel.yfs.common;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.ue.YCPUEDefaultImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

public class YFSUserExitHelper {

	/**
	 * Null when the setting is unset. Else an instance of the named class, inside the proxy that the
	 * setting ue.proxy.<interface> names for one of its interfaces; ue.handleException (Y by default)
	 * tells the proxy to turn every error into a user exit exception.
	 */
	public static Object getUserExit(YFSContext ctx, String enterpriseCode, String setting) {
		String className = YFSContext.getProperty(setting);
		if (YFCObject.isVoid(className))
			return null;
		try {
			Object impl = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
			for (Class<?> k = impl.getClass(); k != null; k = k.getSuperclass())
				for (Class<?> i : k.getInterfaces()) {
					String proxy = YFSContext.getProperty("ue.proxy." + i.getName());
					if (!YFCObject.isVoid(proxy)) {
						YCPUEDefaultImpl p = (YCPUEDefaultImpl) Class.forName(proxy.trim()).getDeclaredConstructor().newInstance();
						p.init(impl, false, !"N".equals(YFSContext.getProperty("ue.handleException")));
						return p;
					}
				}
			return impl;
		} catch (ReflectiveOperationException e) {
			YFCException ex = new YFCException(e, "YFS10004");
			ex.setAttribute("UserExit", setting);
			throw ex;
		}
	}
}
