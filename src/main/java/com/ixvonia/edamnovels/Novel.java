/*
 * Lists the novels. With a network it fetches them from the server with Volley, replaces the
 * stored novel table with them and shows them; without a network, or when the request fails, it
 * shows what the table already holds. Get_All_novel picks the path and both paths end in listData.
 * ListAdapter turns each listitme_novel into a row that starts part with the novel's id under
 * "novel_id", and charictar reuses it with another target and extra.
 */
package com.ixvonia.edamnovels;

import android.app.Activity;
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

/** The novels: online from the server, kept in the novel table; offline from that table. A row opens part. */
public class Novel extends AppCompatActivity {

    private ListView listView;
    private ProgressDialog progressDialog;
    /**
     * The server response fills this list, or the stored list replaces it; listData hands this
     * same list object to the adapter.
     */
    ArrayList<listitme_novel> listnovel = new ArrayList<>();
    DB_sqlite db;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mask);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        listView = findViewById(R.id.listView);
        progressDialog = new ProgressDialog(this);
        db = new DB_sqlite(this);

        // This runs once per creation, and nothing here refreshes the list afterwards.
        Get_All_novel();
    }

    public void Get_All_novel() {
        CheckInternetConnection cd = new CheckInternetConnection(getApplicationContext());
        // Offline, no dialog is shown and the stored table fills the list directly.
        if (!cd.isConnectingToInternet()) {
            Get_All_novel_d();
            return;
        }
        progressDialog.setMessage(getString(R.string.Waite));
        // Being cancelable lets the user dismiss the wait dialog with back; the request keeps
        // running, and its answer still fills the list.
        progressDialog.setCancelable(true);
        progressDialog.show();

        // Each call creates a new queue, which starts its own worker threads.
        requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.novel-app.example/app/get_novel.php",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray allData = response.getJSONArray("allnovels");
                            // The table is cleared only after "allnovels" has been found, so a
                            // response without that array leaves the stored novels untouched; a
                            // malformed entry later on stops the loop, and the table and the list
                            // then hold only the entries before it.
                            db.delete_novel();
                            for (int i = 0; i < allData.length(); i++) {
                                JSONObject data_temp = allData.getJSONObject(i);
                                String id = data_temp.getString("id");
                                String title = data_temp.getString("title");
                                // The date goes only to the table; the list row keeps just the id
                                // and the title.
                                db.add_novel(id, title, data_temp.getString("date"));
                                listnovel.add(new listitme_novel(id, title));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This also runs after a JSONException, so whatever was parsed is shown,
                        // even an empty list.
                        progressDialog.dismiss();
                        listData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("VOLLEY", "ERROR");
                        progressDialog.dismiss();
                        // Any Volley failure, such as a timeout, an HTTP error or a body that is
                        // not JSON, falls back to the stored novels, as the offline path does.
                        Get_All_novel_d();
                    }
                });
        requestQueue.add(jsonObjectRequest);
    }

    /** The novels kept in the novel table. */
    public void Get_All_novel_d() {
        // This replaces the whole list with the table's rows; an empty table gives a screen with
        // no rows.
        listnovel = db.get_all_novel();
        listData();
    }

    public void listData() {
        // A fresh adapter is made each time; part receives the clicked novel's id as the
        // "novel_id" extra.
        listView.setAdapter(new ListAdapter(this, listnovel, part.class, "novel_id"));
    }

    /** Rows of ids and names (row_item_novel); a row opens the activity open with its id as the extra named extra. */
    static class ListAdapter extends BaseAdapter {

        /**
         * Because the class is static, it holds no hidden reference to Novel and can serve other
         * activities; it uses the given activity both to inflate rows and to start the target
         * screen.
         */
        private final Activity activity;
        private final ArrayList<listitme_novel> listitem_arter;
        private final Class<?> open;
        private final String extra;

        ListAdapter(Activity activity, ArrayList<listitme_novel> listitem_arter, Class<?> open, String extra) {
            this.activity = activity;
            this.listitem_arter = listitem_arter;
            this.open = open;
            this.extra = extra;
        }

        @Override
        public int getCount() {
            return listitem_arter.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem gives the row's id string, not the listitme_novel.
            return listitem_arter.get(i).id;
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just list positions.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = activity.getLayoutInflater().inflate(R.layout.row_item_novel, null);

            TextView textView_novel = view.findViewById(R.id.textView_novel);
            textView_novel.setText(listitem_arter.get(i).name);
            // The click is set on the title view only; i is final, so the listener keeps the row's
            // position until it is tapped.
            textView_novel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, open);
                    // The id is read from the list when the row is tapped, using the position the
                    // row was built for.
                    intent.putExtra(extra, listitem_arter.get(i).id);
                    activity.startActivity(intent);
                }
            });

            return view;
        }
    }
}
