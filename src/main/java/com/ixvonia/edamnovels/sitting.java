/*
 * Settings screen with two switches that mirror flags stored in DB_sqlite, where 1 means on.
 * onCreate reads the flags to set the switches, and each click writes 1 or 0 back before starting
 * MyService.
 */
package com.ixvonia.edamnovels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;

public class sitting extends AppCompatActivity implements View.OnClickListener {
    Switch Switch_g,Switch_chat;
    DB_sqlite db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sitting);

        Switch_g = findViewById(R.id.switch1);
        Switch_chat = findViewById(R.id.switch2);
        Switch_g.setOnClickListener(this);
        Switch_chat.setOnClickListener(this);

        db  = new DB_sqlite(this);

        // set value to Switch_g
        if (db.get_sure() == 1){

            // Any stored value other than 1 leaves the switch off.
            Switch_g.setChecked(true);
        }else {

            Switch_g.setChecked(false);
        }

        // set value to Switch_chat
        if (db.get_surec() == 1 ){
            Switch_chat.setChecked(true);
        }else {
            Switch_chat.setChecked(false);

        }
    }

    /**
     * Clicks arrive after the switch has toggled, so isChecked() already shows the new state.
     */
    @Override
    public void onClick(View view) {

        //when click
        if (view.getId() == R.id.switch1){

            if (Switch_g.isChecked()){
                db.updateData_sure(1);
            }else {
                db.updateData_sure(0);
            }

            // The service is started after every change, whether the switch was turned on or off.
            startService(new Intent(this,MyService.class));
        }

        if (view.getId() == R.id.switch2){

            if (Switch_chat.isChecked()){
                db.updateData_surec(1);
            }else {
                db.updateData_surec(0);
            }

            // Same as for switch1, but after the surec flag is written.
            startService(new Intent(this,MyService.class));
        }
    }
}
