/*
 * Declares an empty class with no fields or methods.
 */
package com.velmedex.hindilanguage;

public class Helpers {

}
