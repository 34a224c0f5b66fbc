/*
 * Background poller that announces new novel parts and chat messages by sending the broadcasts
 * MyBroudCast turns into notifications. onHandleIntent runs on the IntentService worker thread and
 * repeats every 20 seconds while ServiceIsRun is true. Each pass requests parts after LastPartID
 * and, while ChatIsRun is true, attaches the chat listener once. Volley and Firebase deliver
 * callbacks on the main thread, so LastPartID, title, not and chat_size are written there and read
 * by later passes. The public static fields outlive the service instance and can be changed from
 * outside.
 */
package com.ixvonia.edamnovels;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntentService extends IntentService {
    /**
     * Checked before each pass; once false, the loop ends after the current sleep, onHandleIntent
     * returns and the IntentService stops.
     */
    public static boolean ServiceIsRun = true;
    /**
     * Gates both attaching the chat listener and sending chat broadcasts.
     */
    public static boolean ChatIsRun = true;
    RequestQueue requestQueue;
    String title;
    /**
     * Highest part id seen so far; it is 0 in a new process, so the first reply with any positive
     * id triggers a part broadcast.
     */
    public static int LastPartID;
    /**
     * Largest pair count seen in one chat child; a chat broadcast is sent only when a child
     * exceeds it.
     */
    public static int chat_size;
    /**
     * Set by a reply that raised LastPartID and cleared just before broadcasting, so one reply
     * sends at most one part broadcast.
     */
    boolean not = false;
    ArrayList<listitme_part> listpart = new ArrayList<>();
    private DatabaseReference root;
    private String chat_msg, chat_user_name;

    public MyIntentService() {
        // The string names the worker thread that runs onHandleIntent.
        super("MyWebRequestService");


    }
    @Override
    protected void onHandleIntent(Intent intent) {
        // Done before polling, so the notification channel exists before the first broadcast is
        // sent.
        createNotificationChannel();
        while (ServiceIsRun) {
            Toast.makeText(MyIntentService.this, "k" + LastPartID, Toast.LENGTH_LONG).show();
            part();
            if (ChatIsRun) chat();
            try {
                // Interruptions are ignored and the loop goes on to the next pass.
                Thread.sleep(20000); // 20 seconds
            } catch (Exception ie) {
            }
        }
    }

    public void Send_Part_Broadcast() {
        Intent i = new Intent();
        i.setAction("com.example.Broadcast.edam");
        i.putExtra("title", title);
        sendBroadcast(i);
    }

    public void part() {
        Toast.makeText(this, "kss", Toast.LENGTH_SHORT).show();
        try {
            // LastPartID is sent as part_id; each returned id is still compared with LastPartID
            // below.
            final String url = "https://novels.example/app/notification.php?part_id=" + LastPartID;
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    JSONObject jsonObject = null;
                    try {
                        JSONArray jsonArray = response.getJSONArray("allparts");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String Title = jsonObject.getString("Title");
                            String part = jsonObject.getString("part");
                            String novel_id = jsonObject.getString("novel_id");
                            String date_time = jsonObject.getString("date_time");
                            // Tracks the maximum id. With LastPartID 5 and ids 6, 8, 7 it becomes
                            // 6, then 8; 7 is skipped, and title ends as the title of part 8.
                            if (Integer.parseInt(id) > LastPartID){
                                LastPartID = Integer.parseInt(id);
                                title =  Title;
                                not = true;
                            }
                            listpart.add(new listitme_part(id, Title, part, novel_id, date_time));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Also runs after a JSON error, so parts read before the bad entry still
                    // produce a broadcast.
                    if (not == true) {not = false; Send_Part_Broadcast();}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged; LastPartID is unchanged, so the next pass asks
                    // from the same id.
                    Log.e("VOLLEY", "ERROR");


                }
            });
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {

        }
    }

    public void chat() {
        if (root != null) return; // the room's listener is added once
        // Firebase calls onChildAdded once for each child already present under MainChatRoom2 and
        // then for each new one.
        root = FirebaseDatabase.getInstance().getReference().child("MainChatRoom2");


        root.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Add_Chat(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                // Changed children go through the same count check as new ones.
                Add_Chat(dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {


            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void Add_Chat(DataSnapshot dataSnapshot) {
        // Each loop step reads two values, the first as the message and the second as the user
        // name, and i counts these pairs; the last pair read is the one broadcast.
        int i = 0;
        Iterator iterator = dataSnapshot.getChildren().iterator();

        while (iterator.hasNext()) {
            i++;
            chat_msg = (String) ((DataSnapshot) iterator.next()).getValue();
            chat_user_name = (String) ((DataSnapshot) iterator.next()).getValue();

        }

        // Example: with chat_size 0, a child holding two values gives i = 1, so chat_size becomes
        // 1 and a broadcast is sent; a later child with two values gives i = 1 again and sends
        // nothing.
        if (i > chat_size) {
            chat_size = i;
            Intent i5 = new Intent();
            i5.setAction("com.example.Broadcast.edam.chat");
            i5.putExtra("chat_msg", chat_msg);
            i5.putExtra("chat_user_name", chat_user_name);

            // Both flags are checked again at send time because the listener stays attached after
            // either turns false.
            if (ServiceIsRun && ChatIsRun) sendBroadcast(i5);
        }

    }
    private void createNotificationChannel() {
        // Notification channels exist only from API 26; older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "channel_name";
            String description = "channel_description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose id already exists adds nothing new, so a repeated service
            // start leaves a single channel.
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
