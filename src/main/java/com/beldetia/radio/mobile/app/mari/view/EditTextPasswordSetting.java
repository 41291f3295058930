package com.beldetia.radio.mobile.app.mari.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A settings field for a new password: the text is masked; OK hands it to the listener.
 */
public class EditTextPasswordSetting extends EditTextSetting {

    public EditTextPasswordSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
