// Stand-in for the platform's YCPExtensionPointRegistry: calls the extensions that the settings name for an extension point.
package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

import java.lang.reflect.Method;

public class YCPExtensionPointRegistry {

	private static final YCPExtensionPointRegistry instance = new YCPExtensionPointRegistry();

	public static YCPExtensionPointRegistry getInstance() {
		return instance;
	}

	/**
	 * The setting named as the extension point lists classes, comma separated; each one's public
	 * method invoke(YFSContext, struct type) is called in turn with the struct.
	 */
	public void invokeExtensions(YFSContext ctx, String extensionPoint, Object struct) {
		String classes = YFSContext.getProperty(extensionPoint);
		if (YFCObject.isVoid(classes))
			return;
		for (String name : classes.split(",")) {
			try {
				Object ext = Class.forName(name.trim()).getDeclaredConstructor().newInstance();
				Method m = ext.getClass().getMethod("invoke", YFSContext.class, struct.getClass());
				m.invoke(ext, ctx, struct);
			} catch (java.lang.reflect.InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Extension " + name + " of " + extensionPoint + ": " + e, e);
			}
		}
	}
}
