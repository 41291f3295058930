/*
 * Empty class with no fields or methods, so it has no behavior.
 */
package com.beldetia.radio.mobile.app.mari;

public class ApplicationTest {
}
