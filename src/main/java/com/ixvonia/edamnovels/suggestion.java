/*
 * Lists asks fetched from the server with a fixed query string and lets the user post a new one.
 * get_asks runs on create and again after each successful post; it refills listasks, and listData
 * binds a new ListAdapter over that list. add_ask sends the trimmed text with the stored username
 * as a Send_Data_ask request on the same lazily created Volley queue. full_screen hides or shows
 * the input box, so the list can use the whole screen.
 */
package com.ixvonia.edamnovels;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class suggestion extends AppCompatActivity {
    ListView listView_ask;
    EditText editText_ask;
    Button button_full_screen;
    ProgressBar progressBar,progressBar2;
    RequestQueue requestQueue;
    /**
     * Refilled by every get_asks call; the adapter reads this same list.
     */
    ArrayList<list_item_ask> listasks = new ArrayList<>();

    DB_sqlite db;
    String name;

/**
 * 0 means the input box is visible and 1 means it is hidden.
 */
int full =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        listView_ask = findViewById(R.id.listView);
        editText_ask = findViewById(R.id.editText_ask);
        button_full_screen = findViewById(R.id.button_full_screen);
        progressBar = findViewById(R.id.progressBar);
        progressBar2 = findViewById(R.id.progressBar2);
        db = new DB_sqlite(this);
        name = db.get_username();
        get_asks();
    }

    ///////////////////////all ask///////////////////////
    public void get_asks(){
        // Stays visible until the success or the error callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = "https://novels-app.example/app/show_ask.php?anon=1&type=suggestion";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONArray asks = response.getJSONArray("asks");
                    // replace the old list when reloading
                    listasks.clear();
                    // A missing key in one element ends the loop, keeping the items added before
                    // it.
                    for (int i = 0; i < asks.length(); i++) {
                        JSONObject ask = asks.getJSONObject(i);

                        // get data each itme in JSONObject

                        String id = ask.getString("id");
                        String a = ask.getString("ask");
                        String an = ask.getString("answer");
                        String u = ask.getString("username");
                        String t = ask.getString("type");
                        String ann = ask.getString("anon");
                        String s = ask.getString("state");
                        String dt = ask.getString("date_time");



                        //  add data array

                        listasks.add(new list_item_ask(id,u,a,an,t,ann,s,dt));
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.GONE);
                // Rebinds even after a parse error, showing whatever the list holds.
                listData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY", "ERROR");
                progressBar.setVisibility(View.GONE);
                // Every failure shows the no-connection message, whatever its cause.
                Toast.makeText(suggestion.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);

    }


    public void listData(){
        //put data
        ListAdapter listAdapter = new ListAdapter(listasks);
        listView_ask.setAdapter(listAdapter);
    }

    public void add_ask(View view) {
        String ask = editText_ask.getText().toString().trim();

        // Trimmed first, so input made only of spaces is rejected.
        if (ask.equals("")){

            Toast.makeText(this,"يجب كتابة سؤال..",Toast.LENGTH_LONG).show();
        }else {
            progressBar2.setVisibility(View.VISIBLE);
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            editText_ask.setText("");
                            progressBar2.setVisibility(View.GONE);

                            Toast.makeText(suggestion.this, "تم ارسال السؤال ...", Toast.LENGTH_SHORT).show();
                            // Reloads the list, so the new ask appears without leaving the screen.
                            get_asks();
                        } else {

                            // On failure the typed text stays in the box for another try.
                            Toast.makeText(suggestion.this, "يوجد خطأ لم يتم ارسال السؤال يرجي المحاولة مرة اخري....", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            //send data use this class
            Send_Data_ask data_ask = new Send_Data_ask(ask, name,"suggestion", "1",responseListener);

            if (requestQueue == null) requestQueue = Volley.newRequestQueue(suggestion.this);
            requestQueue.add(data_ask);
        }
    }

    public void full_screen(View view) {

        // Each tap flips full: 0 becomes 1 and hides the input, and the next tap restores it and
        // its icon.
        if (full ==0){
            full =1;
            editText_ask.setVisibility(View.GONE);
            button_full_screen.setBackgroundResource(R.drawable.ic_fullscreen_exit_black_24dp);
        }else {
            full =0;
            editText_ask.setVisibility(View.VISIBLE);
            button_full_screen.setBackgroundResource(R.drawable.ic_fullscreen_black_24dp);
        }

    }

    class ListAdapter extends BaseAdapter {
        ArrayList<list_item_ask> listitme = new ArrayList<>();

        ListAdapter (ArrayList<list_item_ask>listitme){
            this.listitme = listitme;

        }
        @Override
        public int getCount() {
            return listitme.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the ask's id string rather than the item.
            return listitme.get(i).id;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view passed in is ignored.
            view = getLayoutInflater().inflate(R.layout.row_item_ask,null);

            TextView a_t = view.findViewById(R.id.textView_ask);
            TextView d_t = view.findViewById(R.id.textView_date);

            TextView da_t = view.findViewById(R.id.textView_answer);

            TextView textView_user = view.findViewById(R.id.textView_user);
            textView_user.setVisibility(View.VISIBLE);

            // put data in TextView spasfical type

            a_t.setText( listasks.get(i).ask);
            textView_user.setText(listasks.get(i).username);
            d_t.setText(listasks.get(i).date_time);
            // The answer field shows the ask's answer text as returned by the server.
            da_t.setText(listasks.get(i).answer);
            return view;
        }



    }
}
