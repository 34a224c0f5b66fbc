/*
 * Shows a character's questions one at a time, lists the answers users gave to the shown question,
 * and lets the user post an answer. onCreate reads charictar_id from the intent and the stored
 * username, then get_all_question fetches the questions. Its response calls listData(0), which
 * shows the question text and calls get_all_answer; that response fills listAnswer, and listData2
 * binds it to the ListView through ListAdapter. The field ii holds the index of the shown
 * question: up and down move it with wrap-around, and send attaches the answer to that question.
 * All requests share one Volley queue, created on first use.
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

public class question extends AppCompatActivity {

    TextView textView_ask;
    private ListView listView;

    EditText editText;
    ProgressBar progressBar,progressBar5;
    RequestQueue requestQueue;
    private ProgressDialog progressDialog;
DB_sqlite db;
    /**
     * Questions in the order the server returned them; ii and the index passed to listData are
     * positions in this list.
     */
    ArrayList<list_item_question> listquestion = new ArrayList<>();

    /**
     * Answers for the shown question only: listData clears it before each fetch, and the adapter
     * holds this same list, not a copy.
     */
    ArrayList<list_item_what_if_a> listAnswer = new ArrayList<>();

    /**
     * Starts at 0 to match the listData(0) call made after the questions load.
     */
    int ii=0;
    String charictar_id,name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // The activity must be started with extras holding charictar_id, because getExtras()
        // returns null when the intent carries none.
        charictar_id = getIntent().getExtras().getString("charictar_id");
        textView_ask = findViewById(R.id.textView_title);
        listView = findViewById(R.id.listView);
        editText = findViewById(R.id.editText_a);
        progressBar = findViewById(R.id.progressBar);
        progressBar5 = findViewById(R.id.progressBar5);
        progressDialog = new ProgressDialog(this);
        // progressBar belongs to sending an answer, so it stays hidden until send runs.
        progressBar.setVisibility(View.GONE);

        db = new DB_sqlite(this);
        // The stored username is sent with every answer in send.
        name= db.get_username();

        // Only exceptions thrown while building or queueing the request reach this catch; network
        // and parse failures arrive later in the callbacks.
        try {
            get_all_question();
        }catch (Exception e){
            startActivity(new Intent(this,no_connection.class));
        }
    }


    ///////////////////////////////////////جلب الاسئلة /////////////////////////
    public void get_all_question(){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        CheckInternetConnection cd = new CheckInternetConnection(getApplicationContext());
        //check if there a internet connection or not
        Boolean net = cd.isConnectingToInternet();
        // When offline the method only shows a toast, so listquestion stays empty and send refuses
        // to post.
        if (!net) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {

            progressDialog.setMessage(getString(R.string.Waite));
            // A cancelable dialog can be dismissed with back, but the request still runs and its
            // callback still fills the list.
            progressDialog.setCancelable(true);
            progressDialog.show();

            String url = "https://novels-app.example/app/get_question_carictar.php?carictar_id="+charictar_id;
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        // A missing key in any element throws JSONException and ends the loop,
                        // keeping the questions added before it.
                        JSONArray questions = response.getJSONArray("questions");
                        for (int i = 0; i < questions.length(); i++) {
                            JSONObject data_temp = questions.getJSONObject(i);

                            //get data

                            String id = data_temp.getString("id");
                            String questionT = data_temp.getString("question");
                            String ci = data_temp.getString("carictar_id");
                            String d_t = data_temp.getString("date_time");


                            listquestion.add(new list_item_question(id,questionT,ci,d_t));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // listData(0) runs even after a parse failure; with an empty list, get(0)
                    // throws inside listData's try, and its catch opens no_connection.
                    progressDialog.dismiss();
                    listData( 0);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only the dialog is closed here, so the screen stays without a question.
                    Log.e("VOLLEY", "ERROR");
                    progressDialog.dismiss();
                }
            });
            requestQueue.add(jsonObjectRequest);
        }
    }

    //////////////////////////// عرض الاسئلة /////////////////
    public void listData(final int index){

        try {

            // An out-of-range index, such as 0 on an empty list, throws here and goes to the catch
            // below.
            textView_ask.setText(listquestion.get(index).question);

//جلب الاجوبة للسؤال
            listAnswer.clear();
            // The answer request is asynchronous, so the list stays empty until its response
            // arrives and listData2 rebinds it.
            get_all_answer(listquestion.get(index).id);

        }catch (Exception e){
            startActivity(new Intent(this,no_connection.class));

        }
    }

/////////////////////جلب الاجوبة ////////////////////
    public void get_all_answer(String id){
        progressBar5.setVisibility(View.VISIBLE);
        // The id is taken from the list element, so the answers always belong to the question
        // whose text was just set.
        String url = "https://novels-app.example/app/get_charictar_answer.php?q_id="+id;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The answer array uses the key "answer" and each item uses "data_time",
                    // unlike "date_time" in the question request; these keys must match the
                    // server's JSON.
                    JSONArray answers = response.getJSONArray("answer");
                    for (int i = 0; i < answers.length(); i++) {
                        JSONObject data_temp = answers.getJSONObject(i);

                        //get data

                        String id = data_temp.getString("id");
                        String u = data_temp.getString("username");
                        String a = data_temp.getString("answer");
                        String d_t = data_temp.getString("data_time");

                        //  add data array
                        listAnswer.add(new list_item_what_if_a(id,u,a,d_t));
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar5.setVisibility(View.GONE);
                // Rebinding after every fetch replaces the adapter, so the list always shows the
                // latest contents of listAnswer.
                listData2();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY", "ERROR");
            }
        });
        requestQueue.add(jsonObjectRequest);

    }


    /////////////////////////عرض الأجوبة /////////////
    public void listData2(){
        //put data
        ListAdapter listAdapter = new ListAdapter(listAnswer);
        listView.setAdapter(listAdapter);
    }

    ///////////////////////ارسال الاجابة ///////////////////////////////
    public void send(View view) {
        // Trimmed first, so input made only of spaces counts as empty.
        String a = editText.getText().toString().trim();
        if (a.equals("")) {
            Toast.makeText(this, "يجب كتابة جواب ...", Toast.LENGTH_LONG).show();
        } else if (listquestion.isEmpty()) {
            Toast.makeText(this, "يوجد خطأ لم يتم الارسال يرجي المحاولة مرة اخري....", Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        boolean success = jsonObject1.getBoolean("success");
                        // On success the input is cleared and listData(ii) fetches the same
                        // question's answers again, so the new answer appears.
                        if (success) {
                            editText.setText("");
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(question.this, "تم الارسال  ...", Toast.LENGTH_SHORT).show();
                            listData(ii);
                        } else {
                            Toast.makeText(question.this, "يوجد خطأ لم يتم الارسال يرجي المحاولة مرة اخري....", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            };
            // The request carries the username, the answer text and the id of the question at
            // index ii, and the server's raw string reply goes to responseListener.
            Send_Data_Question_Mask send_data = new Send_Data_Question_Mask(name,a,listquestion.get(ii).id,responseListener);
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(question.this);
            requestQueue.add(send_data);
        }
    }
    /////////////////////////////////// مؤشرات التنقل بين الاسئلة /////////////
    public void down(View view) {
        // Steps back with wrap-around: with 5 questions, ii goes 0 to -1, and the else branch sets
        // it to 4.
        ii--;
        if (ii >= 0) {
            listData(ii);

        } else {
            // With an empty list this sets ii to -1, and listData's catch handles the failing get.
            ii = listquestion.size() -1;
            listData(ii);
        }
    }


    public void up(View view) {
        // Steps forward with wrap-around: with 5 questions, ii goes 4 to 5, and the else branch
        // resets it to 0.
        ii++;
        if (ii < listquestion.size()) {
            listData(ii);
        } else {
            ii =0;
            listData(ii);
        }
    }

    ////////////////////////////كلاس لتنسيق عرض الأجوبة ////////////
    class ListAdapter extends BaseAdapter{
        ArrayList<list_item_what_if_a> listitme = new ArrayList<>();

        ListAdapter (ArrayList<list_item_what_if_a>listitme){
            this.listitme = listitme;

        }
        @Override
        public int getCount() {
            return listitme.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the answer's id string rather than the item.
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
            // The user field is made visible explicitly for these rows.
            textView_user.setVisibility(View.VISIBLE);

            // put data in TextView spasfical type

            a_t.setText( listitme.get(i).answer);
            textView_user.setText(listitme.get(i).username);
            d_t.setText( listitme.get(i).date_time);
            // The answer text already sits in textView_ask, so the second answer field is blanked.
            da_t.setText("");
            return view;
        }



    }
}
