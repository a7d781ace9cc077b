// Stand-in for the platform's YCPUEDefaultImpl: the base of user exit proxies, holding the configured instance.
package com.pelmevel.ycp.core.ue;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.Arrays;

import org.w3c.dom.Document;

public class YCPUEDefaultImpl {

	protected Object actualInstance;
	protected boolean useFlow;
	protected boolean handleException;

	/** Set up by the platform when it hands out the proxy. */
	public void init(Object actualInstance, boolean useFlow, boolean handleException) {
		this.actualInstance = actualInstance;
		this.useFlow = useFlow;
		this.handleException = handleException;
	}

	protected Object preserveStatePreUE(YFSEnvironment env, String userExitName) {
		return null;
	}

	protected void restoreStatePostUE(YFSEnvironment env, Object state) {
	}

	protected void handleLimitedInvocation(YFSEnvironment env, String userExitName) {
	}

	protected void releaseLock(YFSEnvironment env) {
	}

	/** No flows are configured in the stand-in. */
	protected Document invokeFlow(YFSEnvironment env, Document inDoc) {
		throw new UnsupportedOperationException("No flow is configured for user exits");
	}

	protected String getString(String name, String[] types, Object[] args) {
		return name + Arrays.toString(types) + Arrays.toString(args);
	}

	protected String getString(Document doc) {
		return doc == null ? null : YFCDocument.getDocumentFor(doc).getString();
	}

	protected YFSUserExitException getUserExitException(Exception e) {
		if (e instanceof YFSUserExitException)
			return (YFSUserExitException) e;
		YFSUserExitException ue = new YFSUserExitException(e.getMessage());
		ue.initCause(e);
		return ue;
	}
}
