/*
 * Shows the signed-in user's account details and lets them change their email or log out. On
 * start, get_data_user posts the stored username and password to the server, shows the returned
 * username and email, and writes all three back to the local DB_sqlite store. Editing the email
 * takes several steps: the Edit menu item reveals the edit button, edit_email swaps the email text
 * for an input field, and save sends the new address. Logging out overwrites the stored login and
 * opens MainActivity.
 */
package com.ixvonia.edamnovels;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class profile extends AppCompatActivity {
    LinearLayout ly_pass;
 DB_sqlite db;
    ProgressBar  progressBar;
    TextView text_username, text_email, type;
    Button  btn_edit_email, save;
    EditText   edit_email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        progressBar = findViewById(R.id.prog);
        text_username = findViewById(R.id.username);
        text_email = findViewById(R.id.email);
        save = findViewById(R.id.save);
        btn_edit_email = findViewById(R.id.btn_edit_email);
        ly_pass = findViewById(R.id.ly_pass);
        edit_email = findViewById(R.id.edit_email);
        db=new DB_sqlite(this);

        get_data_user();

        // Filled from the local copy right away, before the server responds; the later response
        // updates the DB but not this field.
        edit_email.setText(db.get_email());


    }

    RequestQueue requestQueue;

    /**
     * The progress bar is hidden again on success, on a parse error and on a network error, so it
     * never stays visible after a reply.
     */
    public void get_data_user() {
        progressBar.setVisibility(View.VISIBLE);
        db = new DB_sqlite(this);
        String password= db.get_Password();
        String url = "https://api.novel-app.example/app/show_user.php";
        // Uri.encode escapes reserved characters, so a password such as a&b=c is sent as a%26b%3Dc
        // and cannot split into extra form fields.
        final String body = "username=" + Uri.encode(db.get_username()) + "&pass=" + Uri.encode(password);
        requestQueue = Volley.newRequestQueue(this);
        // The request body argument is null because the getBody override below supplies the body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray data = response.getJSONArray("userdata");
                            // Only the first userdata entry is used; an empty array throws
                            // JSONException and the screen keeps its old text.
                            JSONObject data_temp = data.getJSONObject(0);

                            String username = data_temp.getString("username");

                            String pass = data_temp.getString("password");
                            String email = data_temp.getString("email");





                            text_username.setText(username);

                            text_email.setText(email);


                            // Replaces the local username, password and email with the server's
                            // values, so the local copy follows the server after each load.
                            db.updateData_profile(username,pass,email);

                            progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("VOLLEY", "ERROR");
                        progressBar.setVisibility(View.GONE);
                    }
                }) {
            // the password goes in the POST body, not in the URL
            @Override
            public String getBodyContentType() {
                // Declares UTF-8 to match getBody, which encodes the form as UTF-8.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                return body.getBytes(StandardCharsets.UTF_8);
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Swaps the email label for the input field and shows save; nothing is sent until save is
     * tapped.
     */
    public void edit_email(View view) {
        text_email.setVisibility(View.GONE);
        edit_email.setVisibility(View.VISIBLE);
        save.setVisibility(View.VISIBLE);

    }

    public void save(View view) {
        // Read once when save is tapped, so the callback stores this value rather than whatever
        // the field holds later.
        final String emiall = edit_email.getText().toString();
        progressBar.setVisibility(View.VISIBLE);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {

                        Toast.makeText(profile.this, "تم التعديل", Toast.LENGTH_SHORT).show();

                        save.setVisibility(View.GONE);
                        btn_edit_email.setVisibility(View.GONE);

                        // Keeps the stored username and password and replaces only the email, so
                        // the local copy matches what was sent.
                        db.updateData_profile(db.get_username(), db.get_Password(), emiall);
                        progressBar.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(profile.this, "لم يتم التعديل", Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is treated the same as a failed update.
                    Toast.makeText(profile.this, "لم يتم التعديل", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        // The constructor takes the username, then the email, then the password; the stored
        // password is sent along with the change.
        Sen_Data_Profile send_data_profile = new Sen_Data_Profile(db.get_username(), emiall, db.get_Password(), responseListener);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(send_data_profile);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // Edit only reveals the edit button; the email input appears when that button is tapped.
        if (id == R.id.Edit) {
            btn_edit_email.setVisibility(View.VISIBLE);

            return true;
        } else if (id == R.id.Log_Out) {
            // Overwrites the stored login through updateData_Login with the literal strings null,
            // null and 0, not Java null, then opens MainActivity.
            db.updateData_Login("null", "null", "0");

    startActivity(new Intent(profile.this,MainActivity.class));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
