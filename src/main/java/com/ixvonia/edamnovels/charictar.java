/*
 * Lists the characters of one novel. It needs the "novel_id" extra, fetches the characters from
 * the server with Volley and shows them through Novel.ListAdapter, whose rows start question with
 * the character's id as "charictar_id". Nothing is stored, so offline the screen only shows a
 * toast and stays empty.
 */
package com.ixvonia.edamnovels;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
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

/** A novel's characters (extra "novel_id"); a row opens question with the extra "charictar_id". */
public class charictar extends AppCompatActivity {

    private ListView listView;
    /**
     * This reuses listitme_novel, putting the character's name in the name field.
     */
    ArrayList<listitme_novel> listcharictar = new ArrayList<>();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mask);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        listView = findViewById(R.id.listView);

        // An intent without extras throws NullPointerException here; a missing "novel_id" alone
        // gives null, which is concatenated into the URL as the text "null".
        get_charictars(getIntent().getExtras().getString("novel_id"));
    }

    public void get_charictars(String novel_id) {
        CheckInternetConnection cd = new CheckInternetConnection(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            // Characters are not stored on the device, so there is no offline list to fall back
            // on.
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://novels-app.example/app/get_carictar.php?novel_id=" + novel_id,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray allData = response.getJSONArray("carictars");
                            // A malformed entry stops the loop, but the characters before it are
                            // still shown because the adapter is set after the catch.
                            for (int i = 0; i < allData.length(); i++) {
                                JSONObject data_temp = allData.getJSONObject(i);
                                listcharictar.add(new listitme_novel(data_temp.getString("id"), data_temp.getString("name")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is created only when a response arrives; the error listener
                        // below only logs, which leaves the list empty.
                        listView.setAdapter(new Novel.ListAdapter(charictar.this, listcharictar, question.class, "charictar_id"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("VOLLEY", "ERROR");
                    }
                });
        requestQueue.add(jsonObjectRequest);
    }
}
