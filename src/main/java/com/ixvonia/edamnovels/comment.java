/*
 * Shows the comments of one part and adds new ones. onCreate reads novel_id, part_id and the title
 * from the intent and the username from DB_sqlite, then get_comments fetches the list. send posts
 * a comment with Send_Data_Comment and, on success, calls get_comments again, so the list is
 * rebuilt from the server. The inner ListAdapter reads listComments directly and shows each
 * comment in the row_item_ask layout.
 */
package com.ixvonia.edamnovels;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A part's comments (extras novel_id, part_id, title), and adding one. */
public class comment extends AppCompatActivity {

    ListView listView;
    EditText editText_comment;
    /**
     * These are set once in onCreate and used by both the fetch and the post.
     */
    String novel_id, part_id, name;
    ArrayList<list_itme_comments> listComments = new ArrayList<>();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        Bundle extras = getIntent().getExtras();
        novel_id = extras.getString("novel_id");
        part_id = extras.getString("part_id");
        ((TextView) findViewById(R.id.textView_title)).setText(extras.getString("title"));
        listView = findViewById(R.id.listView);
        editText_comment = findViewById(R.id.editText_comment);
        // The stored username is sent unchanged as the commenter's name.
        name = new DB_sqlite(this).get_username();

        get_comments();
    }

    public void get_comments() {
        // Both ids come from the intent, so a missing extra appears in the query as the text
        // "null".
        String url = "https://api.novel-app.example/app/show_comment.php?part_id=" + part_id + "&novel_id=" + novel_id;
        // Each fetch creates its own queue, including every refresh after a post.
        requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Clearing first makes a refresh replace the list rather than append the
                        // same comments again.
                        listComments.clear();
                        try {
                            JSONArray data = response.getJSONArray("comments");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject data_temp = data.getJSONObject(i);
                                listComments.add(new list_itme_comments(data_temp.getString("id"), data_temp.getString("name"),
                                        data_temp.getString("text"), data_temp.getString("date_time")));
                            }
                        } catch (JSONException e) {
                            // On a malformed entry, the comments parsed before it are still shown.
                            e.printStackTrace();
                        }
                        // A new adapter is made on each response; it reads the shared
                        // listComments, so its rows show the list as it is when drawn.
                        listView.setAdapter(new ListAdapter());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed fetch only logs, and the list shown before stays on screen.
                        Log.e("VOLLEY", "ERROR");
                    }
                });
        requestQueue.add(jsonObjectRequest);
    }

    public void send(View view) {
        // The text is trimmed, so a comment made only of spaces counts as empty and is not sent.
        String text = editText_comment.getText().toString().trim();
        if (text.equals("")) {
            Toast.makeText(this, "يجب كتابة تعليق ...", Toast.LENGTH_LONG).show();
            return;
        }
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be JSON with a boolean "success"; any other text throws
                    // JSONException, and the user is shown nothing.
                    if (new JSONObject(response).getBoolean("success")) {
                        // The box is cleared only on success, so a refused comment stays in it for
                        // another try.
                        editText_comment.setText("");
                        Toast.makeText(comment.this, "تم إضافة التعليق", Toast.LENGTH_SHORT).show();
                        // Reloading from the server makes the new comment appear with the server's
                        // id and time.
                        get_comments();
                    } else {
                        Toast.makeText(comment.this, "عفوا يوجد خطا ما حاول مرة اخرى ....", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Send_Data has no error listener, so a network failure shows nothing and the text stays
        // in the box.
        Volley.newRequestQueue(this).add(new Send_Data_Comment(part_id, name, text, novel_id, responseListener));
    }

    /**
     * As an inner class, it reads listComments and uses the activity's layout inflater.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listComments.size();
        }

        @Override
        public Object getItem(int i) {
            return listComments.get(i).id;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = getLayoutInflater().inflate(R.layout.row_item_ask, null);
            TextView textView_user = view.findViewById(R.id.textView_user);
            // The commenter's line is made visible explicitly for every row, whatever row_item_ask
            // sets.
            textView_user.setVisibility(View.VISIBLE);
            textView_user.setText(listComments.get(i).name);
            ((TextView) view.findViewById(R.id.textView_ask)).setText(listComments.get(i).text);
            ((TextView) view.findViewById(R.id.textView_date)).setText(listComments.get(i).date_time);
            return view;
        }
    }
}
