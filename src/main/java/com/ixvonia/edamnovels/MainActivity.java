/*
 * Login screen. On start it reads the saved account row and, when savedata is "1", fills in the
 * stored name and password and opens Main3Activity without a network call. The checkbox listener
 * keeps save_data in step with the box. login sends the trimmed name and password in a Volley
 * request, and a JSON reply with success true writes name, password and save_data to the database
 * before opening Main3Activity. sign_up opens the register screen.
 */
package com.ixvonia.edamnovels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    EditText editText_username_log,
            editText_pass_log;
    CheckBox checkBox_save_data;
    DB_sqlite db;
    /**
     * save_data holds "1" or "0" to match the checkbox and is what login stores as savedata.
     */
    String save_data, type,Check;
    /**
     * Created on the first login press and reused by later presses.
     */
    RequestQueue queue;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        editText_username_log = findViewById(R.id.editText_username_log);
        editText_pass_log = findViewById(R.id.editText_pass_log);
        checkBox_save_data = findViewById(R.id.checkBox);

        db = new DB_sqlite(this);
        // The seeded value is "0", so on first launch the else branch runs and the box starts
        // unchecked.
        if (db.get_Check() != null) {
            Check = db.get_Check();
            if (Check.equals("1")) {
                editText_username_log.setText(db.get_username());
                editText_pass_log.setText(db.get_Password());
                checkBox_save_data.setChecked(true);
                save_data = "1";
            // This activity is not finished here, so it stays on the back stack under
            // Main3Activity.
            startActivity(new Intent(MainActivity.this, Main3Activity.class));
            } else {
                checkBox_save_data.setChecked(false);
                save_data = "0";
            }
        }
        checkBox_save_data.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    save_data = "1";
                } else {
                    save_data = "0";
                }
            }
        });
    }

    public void login(View v) {
        // Trimmed before use, so surrounding spaces reach neither the server nor the database.
        final String Log_in_name = editText_username_log.getText().toString().trim();
        final String Log_in_Password = editText_pass_log.getText().toString().trim();
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // getBoolean throws JSONException when success is missing or cannot be read as
                    // a boolean, which leads to the catch and its error toast.
                    boolean success = jsonResponse.getBoolean("success");
                    if (success) {
                        Toast.makeText(MainActivity.this, "تم  تسجيل الدخول", Toast.LENGTH_SHORT).show();
                        // save_data is read when the reply arrives, so the checkbox state at that
                        // moment decides whether the next launch skips this screen.
                        db.updateData_Login(Log_in_name, Log_in_Password, save_data);
                        startActivity(new Intent(MainActivity.this, Main3Activity.class));
                    } else {
                        Toast.makeText(MainActivity.this, "البيانات غير صحيحة", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "عفوا يوجد خطا ما حاول مرة اخرى ....", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Send_Data_Login send_data_login_Request = new Send_Data_Login(Log_in_name, Log_in_Password, responseListener);
        if (queue == null) queue = Volley.newRequestQueue(MainActivity.this);
        queue.add(send_data_login_Request);


    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public void sign_up(View view) {
        startActivity(new Intent(MainActivity.this,register.class));
    }
}
