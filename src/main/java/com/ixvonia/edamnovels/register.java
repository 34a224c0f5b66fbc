/*
 * Collects sign-up details, checks them in a fixed order and sends them to the server as a
 * Send_Data_Registration request on a Volley queue. While the request runs, ly_register is hidden
 * and ly_try is shown, and every outcome swaps them back. Only after the server reports success
 * are the username, password, save flag and email written to DB_sqlite through updateData_R,
 * before MainActivity opens and this screen finishes. The save flag comes from the checkbox
 * listener set up in onCreate.
 */
package com.ixvonia.edamnovels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class register extends AppCompatActivity {

    /**
     * save_data becomes "1" or "0" only when the checkbox changes, so it is still null at sign-up
     * if the box was never toggled.
     */
    String save_data, Check;
    EditText editText_username_r, editText_email_r, editText_pass_r, editText_pass2_r, editText_info, editText_birth;
    CheckBox checkBox_save_data_r;
    ImageView imageView;
    DB_sqlite db;
    LinearLayout ly_register, ly_try;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


         checkBox_save_data_r = findViewById(R.id.checkBox_save_data_r);

        editText_username_r  = findViewById(R.id.editText_username_r);
        editText_email_r = findViewById(R.id.editText_email_r);
        editText_pass_r = findViewById(R.id.editText_pass_r);
        editText_pass2_r = findViewById(R.id.editText_pass2_r);
        editText_birth = findViewById(R.id.editText_birth);
        editText_info = findViewById(R.id.editText_info);

        ly_register = findViewById(R.id.ly_register);
        ly_try = findViewById(R.id.ly_try);
        db = new DB_sqlite(this);


        // The listener fires only on a change, so the checkbox's starting state is never copied
        // into save_data.
        checkBox_save_data_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    save_data = "1";
                }else {
                    save_data = "0";

                }
            }
        });
    }

    public void sign_up2(View view) {
        // Declared final so the response listener below can pass these values to updateData_R.
        final String Ename = editText_username_r.getText().toString().trim();
        final String Email = editText_email_r.getText().toString().trim();
        final String Pass = editText_pass_r.getText().toString().trim();
        String pass2 = editText_pass2_r.getText().toString().trim();

        final String birth = editText_birth.getText().toString().trim();
        String info = editText_info.getText().toString().trim();



        // The match check comes first, so two empty passwords pass it and are caught later by the
        // empty-password check.
        if (!Pass.equals(pass2)){
            Toast.makeText(this, "يرجي كتابة كلمة المرور بشكل صحيح", Toast.LENGTH_LONG).show();

        }
        else if (Ename.equals("")){

                Toast.makeText(this,"يرجي كتابة اسم المستخدم",Toast.LENGTH_LONG).show();
        }
        else if (info.equals("")) {

            Toast.makeText(this, "يرجي كتابة نبذة عن نفسك", Toast.LENGTH_LONG).show();

        }else if (Email.equals("")){

            Toast.makeText(this, "يرجي كتابة الايميل", Toast.LENGTH_LONG).show();

        }else if (!Email.contains("@")){

            Toast.makeText(this, "يرجي كتابة الايميل بشكل صحيح", Toast.LENGTH_LONG).show();

        }else if (Pass.equals("")) {

            Toast.makeText(this, "يرجي كتابة كلمة المرور", Toast.LENGTH_LONG).show();

        }else if (Pass.length() < 8){

            Toast.makeText(this, "يجب ان تحنوي كلمة المرو 8 رموز علي الاقل", Toast.LENGTH_LONG).show();
        }

        else {
            // Hides the form and shows the waiting layout until the response handler swaps them
            // back.
            ly_register.setVisibility(View.GONE);
            ly_try.setVisibility(View.VISIBLE);

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without a boolean "success" throws here and is handled in the
                        // catch with the same message as a refusal.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {

                            ly_register.setVisibility(View.VISIBLE);
                            ly_try.setVisibility(View.GONE);
                            Toast.makeText(register.this, "تم التسجيل بنجاح", Toast.LENGTH_LONG).show();

                            // The login data is stored locally only after the server accepts the
                            // sign-up.
                            db.updateData_R(Ename,Pass,save_data,Email);
                            startActivity(new Intent(register.this, MainActivity.class));
                            // finish removes this screen, so back from MainActivity does not
                            // return to the form.
                            finish();

                        } else {

                            Toast.makeText(register.this, "عفوا! يوجد خطأ أو اسم المستخدم موجود مسبقا", Toast.LENGTH_SHORT).show();
                            ly_register.setVisibility(View.VISIBLE);
                            ly_try.setVisibility(View.GONE);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(register.this, "عفوا! يوجد خطأ أو اسم المستخدم موجود مسبقا", Toast.LENGTH_SHORT).show();
                        ly_register.setVisibility(View.VISIBLE);
                        ly_try.setVisibility(View.GONE);
                    }

                }
            };

            // birth is sent without any check, and info is only checked for being empty.
            Send_Data_Registration send_data_registration = new Send_Data_Registration(Ename,Email,birth,info, Pass,responseListener);

            // The queue is created on the first sign-up and reused for later attempts.
            if (queue == null) queue = Volley.newRequestQueue(register.this);
            queue.add(send_data_registration);
        }
    }

    /**
     * Opens MainActivity without finishing, so back returns to this form.
     */
    public void Sign_in(View view) {
        startActivity(new Intent(this,MainActivity.class));
    }
}
