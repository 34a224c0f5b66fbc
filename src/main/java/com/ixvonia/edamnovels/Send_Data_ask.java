/*
 * Posts a question with the username, its type and the anon value, all as strings, through
 * Send_Data.
 */
package com.ixvonia.edamnovels;

import com.android.volley.Response;

public class Send_Data_ask extends Send_Data {
    private static final String SEND_DATA_URL = "https://novels-app.example/app/add_ask.php";

    public Send_Data_ask(String ask, String username, String type, String anon, Response.Listener<String> listener) {
        super(SEND_DATA_URL, listener, "ask", ask, "username", username, "type", type, "anon", anon);
    }
}
