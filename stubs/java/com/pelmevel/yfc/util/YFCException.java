// Stand-in for the platform's YFCException: an error code with named attributes.
package com.pelmevel.yfc.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class YFCException extends RuntimeException {

	private final String errorCode;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public YFCException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public YFCException(String errorCode, String description) {
		this(errorCode);
		setAttribute("ErrorDescription", description);
	}

	public YFCException(Throwable cause) {
		this(cause, cause instanceof YFCException ? ((YFCException) cause).getErrorCode() : cause.toString());
	}

	/** The code of the new exception is the given one; the cause's attributes are kept. */
	public YFCException(Throwable cause, String errorCode) {
		super(errorCode, cause);
		this.errorCode = errorCode;
		if (cause instanceof YFCException)
			attributes.putAll(((YFCException) cause).attributes);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public String getMessage() {
		return errorCode + (attributes.isEmpty() ? "" : " " + attributes);
	}
}
