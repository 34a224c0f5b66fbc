/*
 * Shows a static no-connection screen; pressing back starts Main3Activity and finishes this
 * activity.
 */
package com.ixvonia.edamnovels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class no_connection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connection);

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(no_connection.this,Main3Activity.class));
        finish();
        super.onBackPressed();
    }
}
