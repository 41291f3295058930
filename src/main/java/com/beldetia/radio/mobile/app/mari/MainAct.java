/*
 * Activity whose creation step only sets the main layout as its content after the standard
 * AppCompat setup.
 */
package com.beldetia.radio.mobile.app.mari;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class MainAct extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }
}
