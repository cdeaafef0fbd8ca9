/*
 * Holds a rhyme's name, language and URL as public strings.
 */
package com.velmedex.hindilanguage;

public class RhymeDetails {

public String RHYME_NAME;
public String LANGUAGE;
public String URL;
	
}
