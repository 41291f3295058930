/*
 * Declares an empty type with no fields or methods.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

public class UserParam {
}
