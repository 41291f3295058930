package com.beldetia.radio.mobile.app.mari.preference.model;

/**
 * A radio to choose on the radio preference page.
 */
public class PreferenceRadioModel extends BasePreferenceModel {
}
