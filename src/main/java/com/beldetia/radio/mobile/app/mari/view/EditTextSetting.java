/*
 * Builds a horizontal text field with an OK button in code, with no layout file. The field keeps
 * the last stored value; a text watcher compares each edit with it to show or hide OK, and OK
 * stores the text and passes it to an optional listener.
 */
package com.beldetia.radio.mobile.app.mari.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A settings field: a one-line text box (its hint is the layout's android:hint) and an OK button
 * that shows only while the text differs from the stored value. OK stores the text and hands it
 * to the listener.
 */
public class EditTextSetting extends LinearLayout {
    protected EditText editText;
    private Button btnOk;
    /**
     * The stored value the text is compared with; it is never null, since setValue maps null to
     * empty.
     */
    private String value = "";
    private OkClickListener okClickListener;

    public EditTextSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Only the hint attribute is read, at index 0 of the requested array, and the TypedArray
        // is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText = new EditText(context);
        editText.setHint(a.getText(0));
        a.recycle();
        editText.setSingleLine(true);
        // Width 0 with weight 1 lets the text box take all the width the OK button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        btnOk = new Button(context);
        btnOk.setText(android.R.string.ok);
        btnOk.setVisibility(GONE);
        addView(btnOk, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with "abc" stored, typing "abcd" shows OK, and deleting back to
                // "abc" hides it.
                btnOk.setVisibility(s.toString().equals(value) ? GONE : VISIBLE);
            }
        });
        btnOk.setOnClickListener(v -> {
            // The value is stored before the listener runs, so the field already counts as
            // unchanged when the listener sees it.
            value = editText.getText().toString();
            btnOk.setVisibility(GONE);
            if (okClickListener != null) {
                okClickListener.onOkClicked(value);
            }
        });
    }

    /**
     * Shows the stored value; null shows an empty field.
     */
    public void setValue(String value) {
        this.value = value == null ? "" : value;
        // Setting the text runs the watcher, which hides OK because the text now equals the value.
        editText.setText(this.value);
    }

    public void setOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public interface OkClickListener {
        void onOkClicked(String value);
    }
}
