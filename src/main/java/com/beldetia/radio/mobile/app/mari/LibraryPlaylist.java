/*
 * Activity that only inflates the library playlist layout when it is created, with no other
 * behavior.
 */
package com.beldetia.radio.mobile.app.mari;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class LibraryPlaylist extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_playlist);
    }
}
