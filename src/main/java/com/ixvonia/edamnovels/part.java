/*
 * Shows the parts of one novel one at a time, with previous/next paging and per-part counts of
 * comments, likes and views. onCreate reads the novel_id extra and the local username, then loads
 * parts in one of two ways. Get_All_part fetches them from the server and refreshes the local DB
 * cache; Get_All_part_d reads the cache directly, and is used when offline or when the request
 * fails. listData shows a part and triggers get_comments, get_mlike and get_mshow, each of which
 * queries the server for the part at index ii. Viewing a part records one view for this user, and
 * the like button records a like.
 */
package com.ixvonia.edamnovels;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class part extends AppCompatActivity {
    TextView textView_part, textView_comment, textView_like, textView_show, textView_title;
    /**
     * Id of the novel whose parts are shown. It is sent with every server request and is the key
     * for cached parts.
     */
    String novel_id;
    Button btn_add_like;

    DB_sqlite db;
    /**
     * Local username from DB_sqlite. It is the identity sent with likes and views, and the name
     * searched for in the like and view lists.
     */
    String name;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        Bundle extras=getIntent().getExtras();
        // The launching intent must carry extras with novel_id; getExtras returns null when there
        // are none, and this line then throws.
        novel_id=extras.getString("novel_id");




        textView_title = findViewById(R.id.textView_title);
        textView_part = findViewById(R.id.textView_part);
        textView_comment = findViewById(R.id.textView_comment);
        textView_like = findViewById(R.id.textView_like);
        textView_show = findViewById(R.id.textView_show);
        btn_add_like = findViewById(R.id.btn_add_like);
        progressDialog = new ProgressDialog(this);
        db=new DB_sqlite(this);

        name=db.get_username();






        CheckInternetConnection cd = new CheckInternetConnection(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        // The connection is checked here and again inside Get_All_part; only the offline branch
        // reads the cache directly.
        if (isInternetPresent) {
            Get_All_part();
                 } else {
            Get_All_part_d();

        }









    }



    private ProgressDialog progressDialog;

    /**
     * Filled by whichever loader ran. Indexes into it come from ii, which up and down keep in
     * range while the list is non-empty.
     */
    ArrayList<listitme_part> listpart = new ArrayList<>();


    /**
     * Created lazily and shared by every request from this activity, including the like and view
     * posts.
     */
    RequestQueue requestQueue;

    public void Get_All_part() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        CheckInternetConnection cd = new CheckInternetConnection(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();

        if (!isInternetPresent) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {



            progressDialog.setMessage(getString(R.string.Waite));
            progressDialog.setCancelable(true);
            progressDialog.show();

            String url = "https://api.novel-app.example/app/get_part.php?novel_id=" + novel_id;
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    url,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONArray allData = response.getJSONArray("allparts");
                                // Clears this novel's cached parts before storing the fresh ones,
                                // so the cache mirrors the latest response. If parsing fails
                                // partway, only the parts stored before the failure remain cached.
                                db.delete_part(novel_id);
                                for (int i = 0; i < allData.length(); i++) {
                                    JSONObject data_temp = allData.getJSONObject(i);
                                    String id = data_temp.getString("id");
                                    String Title = data_temp.getString("Title");
                                    String part = data_temp.getString("part");
                                    // This local novel_id comes from each JSON entry and shadows
                                    // the field, so the cache rows and list items use the server's
                                    // value.
                                    String novel_id = data_temp.getString("novel_id");
                                    String date_time = data_temp.getString("date_time");


                                    db.add_part( id, Title, part,
                                            novel_id, date_time);


                                    listitme_part listpart_ob = new listitme_part(id, Title, part, novel_id, date_time);
                                    listpart.add(listpart_ob);


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                            // Shows the first part even if parsing stopped early; if no parts were
                            // parsed, listData's catch opens the no_connection screen.
                            listData(0);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("VOLLEY", "ERROR");
                            progressDialog.dismiss();
                            // A failed request falls back to whatever an earlier successful load
                            // cached.
                            Get_All_part_d();
                        }
                    });
            requestQueue.add(jsonObjectRequest);
        }
    }
    public void Get_All_part_d() {

   // Replaces listpart with the cached rows for this novel instead of appending, then shows the
   // first one.
   listpart = db.get_all_parts(novel_id);
            listData(0);



    }


    /**
     * Shows the title and body of listpart at i, resets the like button and the three counters,
     * then starts the three count requests. Those requests read the part at ii, not i, so the
     * counts match the part on screen when i equals ii, as up and down ensure.
     */
    public void listData(int i) {
        try {


        textView_title.setText(listpart.get(i).Title);
        textView_part.setText(listpart.get(i).part);

            btn_add_like.setEnabled(true);

            btn_add_like.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);



            // Values shown until the responses arrive; a request that fails leaves its counter at
            // 0.
            textView_comment.setText("0");
            textView_like.setText("0");
            textView_show.setText("0");

         get_comments();
         get_mlike();
         get_mshow();

        }
        catch (Exception e){
            // Any exception, including an out-of-range index when listpart is empty, sends the
            // user to the no_connection screen.
            startActivity(new Intent(this,no_connection.class));
        }
    }
    /**
     * Index of the part on screen. up and down move it, and every per-part request reads
     * listpart.get(ii).
     */
    int ii=0;
    /**
     * Steps back with wrap-around. With 3 parts and ii at 0, ii becomes -1, so it jumps to 2. With
     * an empty list ii ends at -1 and listData falls into no_connection.
     */
    public void down(View view) {
        ii--;
        if (ii>=0){
            listData(ii);

        }else {
            ii=listpart.size()-1;
            listData(ii);

        }


    }

    /**
     * Steps forward with wrap-around. With 3 parts and ii at 2, ii becomes 3, which is not below
     * 3, so it resets to 0.
     */
    public void up(View view) {

        ii++;
        if (ii<listpart.size()){
            listData(ii);

        }else {
            ii=0;
            listData(ii);

        }
    }
    /**
     * Rebuilt by each get_comments response; here only its size is used, for the counter.
     */
    ArrayList<list_itme_comments> listComments = new ArrayList<>();

    public void get_comments() {
        String url = "https://api.novel-app.example/app/show_comment.php?part_id=" + listpart.get(ii).id + "&novel_id=" + novel_id;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared first so that entries from an earlier part or response do not
                        // add to the count.
                        listComments.clear();
                        try {
                            JSONArray data = response.getJSONArray("comments");
                             // show the number of comments



                            textView_comment.setText(String.valueOf(data.length()));


                            for (int i = 0; i < data.length(); i++) {



                                JSONObject data_temp = data.getJSONObject(i);
                                String id = data_temp.getString("id");
                                String name = data_temp.getString("name");
                                String text = data_temp.getString("text");
                                String date_time = data_temp.getString("date_time");


                                list_itme_comments listcomment_ob = new list_itme_comments(id, name, text, date_time);
                                listComments.add(listcomment_ob);

                            }

                            // throws when there are no comments
                            data.getJSONObject(0).getString("id");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try. If parsing stopped early, the counter shows only the
                        // comments parsed before the error; if the comments array was empty or
                        // missing, it shows 0.
                        textView_comment.setText( listComments.size()+"");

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
    public void get_mlike() {
        String url = "https://api.novel-app.example/app/show_mlike.php?part_id=" + listpart.get(ii).id + "&novel_id=" + novel_id;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Collects every liker's name, one per line, for the membership test
                        // below.
                        StringBuilder responseOutput = new StringBuilder();
                        try {
                            JSONArray data = response.getJSONArray("mlikes");
                            // show the number of likes



                            textView_like.setText(String.valueOf(data.length()));


                            for (int i = 0; i < data.length(); i++) {



                                JSONObject jsonObject = data.getJSONObject(i);

                                responseOutput.append(jsonObject.getString("name")).append("\n");


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Matches a whole line, not a substring: names ali and bob give
                        // \nali\nbob\n, which contains \nbob\n but not \nbo\n. If the user is
                        // listed, the like button is disabled and filled; otherwise it is
                        // re-enabled and outlined.
                        if (("\n" + responseOutput).contains("\n" + name + "\n")) {
                            btn_add_like.setEnabled(false);

                            btn_add_like.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                        }
                        else {
                            btn_add_like.setEnabled(true);

                            btn_add_like.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);

                        }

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

    public void get_mshow() {
        String url = "https://api.novel-app.example/app/show_show.php?part_id=" + listpart.get(ii).id + "&novel_id=" + novel_id;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        StringBuilder responseOutput = new StringBuilder();

                        try {
                            // Reads the viewer names from the mlikes array of the show_show.php
                            // response.
                            JSONArray data = response.getJSONArray("mlikes");
                            // show the number of views



                            textView_show.setText(String.valueOf(data.length()));


                            for (int i = 0; i < data.length(); i++) {



                                JSONObject jsonObject = data.getJSONObject(i);

                                responseOutput.append(jsonObject.getString("name")).append("\n");


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Uses the same whole-line name test as get_mlike. When the user is not
                        // yet listed, a view is recorded, and add_show's success callback calls
                        // get_mshow again so the counter picks up the new view.
                        if (!("\n" + responseOutput).contains("\n" + name + "\n")) {
                            add_show();
                        }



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
    public void add_comment(View view) {

        // Passes the current part's id and title along with novel_id, so the comment screen knows
        // which part it belongs to.
        Intent intent=new Intent(this,comment.class);
        intent.putExtra("novel_id",novel_id);
        intent.putExtra("part_id",listpart.get(ii).id);
        intent.putExtra("title",listpart.get(ii).Title);

        startActivity(intent);

    }
    /**
     * Posts a like for the current part as this user. On success the button is disabled and filled
     * at once, and get_mlike refreshes the count. If the success flag is false, a toast is shown
     * and the button is left as it was.
     */
    public void add_like(View view) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {
                       Toast.makeText(part.this, "تم إضاف الاعجاب", Toast.LENGTH_SHORT).show();
                        btn_add_like.setEnabled(false);

                        btn_add_like.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                        get_mlike();

                    } else {
                        Toast.makeText(part.this, "عفوا يوجد خطا ما حاول مرة اخرى ....", Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        };

        // Built from ii at tap time, so the like goes to the part on screen.
        Send_Data_Like send_data_like = new Send_Data_Like(listpart.get(ii).id,name,novel_id, responseListener);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(send_data_like);
    }

    /**
     * Records a view for the current part as this user. Only get_mshow calls it, and only when the
     * user is missing from the viewer list.
     */
    public void add_show() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {

                        // Refreshes the view counter so it reflects the view just recorded.
                        get_mshow();

                    } else {
                        Toast.makeText(part.this, "عفوا يوجد خطا ما حاول مرة اخرى s   ....", Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        };

        Send_Data_Show send_data_show = new Send_Data_Show(listpart.get(ii).id,name,novel_id, responseListener);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(send_data_show);
    }


}
