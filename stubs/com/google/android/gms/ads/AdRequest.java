/*
 * Stand-in for Google Mobile Ads' AdRequest: it only keeps the child-directed flag it was built
 * with.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private final boolean childDirected;

	private AdRequest(boolean childDirected) {
		this.childDirected = childDirected;
	}

	public boolean isChildDirected() {
		return childDirected;
	}

	public static class Builder {

		private boolean childDirected;

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(childDirected);
		}
	}
}
