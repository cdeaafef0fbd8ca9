/*
 * Public and mutable, so whatever value it holds is the one read by the next screen that uses it.
 */
package com.velmedex.hindilanguage;

/**
 * Holds the theme that every activity sets before it inflates its views.
 */
public class SampleList {

	public static int THEME = R.style.Theme_Sherlock_Light;
}
