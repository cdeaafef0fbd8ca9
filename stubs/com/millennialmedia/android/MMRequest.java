/*
 * Stand-in for Millennial Media's ad request: it only keeps the meta values it is given.
 */
package com.millennialmedia.android;

import java.util.Map;

public class MMRequest {

	private Map<String, String> metaValues;

	public void setMetaValues(Map<String, String> metaValues) {
		this.metaValues = metaValues;
	}

	public Map<String, String> getMetaValues() {
		return metaValues;
	}
}
