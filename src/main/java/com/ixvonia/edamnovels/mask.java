/*
 * Fetches the list of novels from the server when the screen opens and shows their names in a
 * ListView. onCreate starts the ad and calls Get_All_novel, whose Volley callback fills listnovel
 * and then calls listData to attach a ListAdapter over that list. Tapping a name opens the
 * charictar screen with that novel's id as the novel_id extra. Nothing is cached locally, so
 * without a connection the list stays empty.
 */
package com.ixvonia.edamnovels;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

public class mask extends AppCompatActivity {

    private ListView listView;

    private ProgressDialog progressDialog;


    private String Search_Name = "";
    /**
     * Shared between the network callback, which appends to it, and the adapter, which reads it by
     * position.
     */
    ArrayList<listitme_novel> listnovel = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mask);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        listView = findViewById(R.id.listView);

        progressDialog = new ProgressDialog(this);

        Get_All_novel();
    }



    /**
     * Created lazily on first use and reused for later requests from this activity.
     */
    RequestQueue requestQueue;

    /**
     * With no connection, only a toast is shown and no request is made. Otherwise the progress
     * dialog stays up until either callback dismisses it. It is cancelable, so the user can close
     * it early without stopping the request.
     */
    public void Get_All_novel() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        CheckInternetConnection cd = new CheckInternetConnection(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();

        if (!isInternetPresent) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.setMessage(getString(R.string.Waite));
            progressDialog.setCancelable(true);
            progressDialog.show();


            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    "https://api.novel-app.example/app/get_novel.php",
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Each element of allnovels needs string id and title fields. If
                                // one is missing, the JSONException stops the loop, but the
                                // entries already added are kept and still shown below.
                                JSONArray allData = response.getJSONArray("allnovels");
                                for (int i = 0; i < allData.length(); i++) {
                                    JSONObject data_temp = allData.getJSONObject(i);
                                    String id = data_temp.getString("id");
                                    String title = data_temp.getString("title");
                                    listitme_novel listnovel_ob = new listitme_novel(id, title);
                                    listnovel.add(listnovel_ob);


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs whether parsing succeeded or not, so the dialog closes after
                            // any response.
                            progressDialog.dismiss();
                            listData();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the dialog is dismissed but listData is never
                            // called, so the ListView gets no adapter.
                            Log.e("VOLLEY", "ERROR");
                            progressDialog.dismiss();
                        }
                    });
            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Attaches a new adapter on every call; the adapter refers to the same listnovel object rather
     * than a copy.
     */
    public void listData() {
        ListAdapter mListAdapterr = new ListAdapter(listnovel);
        listView.setAdapter(mListAdapterr);
    }
    private Novel.ListAdapter listAdapter;

    class ListAdapter extends BaseAdapter {

        ArrayList<listitme_novel> listitem_arter = new ArrayList<>();

        ListAdapter(ArrayList<listitme_novel> listitem_arter) {
            this.listitem_arter = listitem_arter;
        }

        @Override
        public int getCount() {
            return listitem_arter.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the novel's id string, not the listitme_novel object.
            return listitem_arter.get(i).id;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view passed in is not reused,
            // so each row gets a click listener bound to its own position.
            view = getLayoutInflater().inflate(R.layout.row_item_novel, null);

            TextView textView_novel;
            textView_novel = view.findViewById(R.id.textView_novel);
            textView_novel.setText(listitem_arter.get(i).name);
            textView_novel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the name TextView reacts to taps. The id sent as novel_id is read from
                    // the list at position i when the tap happens.
                    Intent intent=new Intent(mask.this,charictar.class);
                    intent.putExtra("novel_id",listitem_arter.get(i).id);
                    startActivity(intent);
                }
            });

            return view;
        }
    }
}
