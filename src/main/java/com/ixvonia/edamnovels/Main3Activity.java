/*
 * The main menu: creating it starts MyService, and each open_ method starts one screen; their
 * public void name(View) form matches the android:onClick convention, and AccountTest reaches
 * every screen by clicking its button.
 */
package com.ixvonia.edamnovels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class Main3Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        // This runs on every creation of the activity, including recreation after a rotation, so
        // the service's checks are repeated each time.
        startService(new Intent(this, MyService.class));
    }

    public void open_novel(View view) {
        startActivity(new Intent(this, Novel.class));
    }

    public void open_mask(View view) {
        startActivity(new Intent(this, mask.class));
    }

    public void open_suggestion(View view) {
        startActivity(new Intent(this, suggestion.class));
    }

    public void open_profile(View view) {
        startActivity(new Intent(this, profile.class));
    }

    public void open_sitting(View view) {
        startActivity(new Intent(this, sitting.class));
    }
}
