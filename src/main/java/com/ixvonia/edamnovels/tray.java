/*
 * Displays the activity_tray layout, with no state, input handling or further setup of its own.
 */
package com.ixvonia.edamnovels;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class tray extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tray);
    }
}
