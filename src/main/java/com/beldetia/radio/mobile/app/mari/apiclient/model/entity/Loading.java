package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

/**
 * The row of a list that shows a spinner while the next page loads.
 */
public class Loading extends ModelWithAction {
}
