/*
 * Sends username, email and password as a POST through Send_Data to the server's email-editing
 * script; the listener receives the raw reply string.
 */
package com.ixvonia.edamnovels;

import com.android.volley.Response;

public class Sen_Data_Profile extends Send_Data {
    private static final String SEND_DATA_URL = "https://api.novel-app.example/app/edit_email.php";

    public Sen_Data_Profile(String username, String email, String password, Response.Listener<String> listener) {
        super(SEND_DATA_URL, listener, "username", username, "email", email, "password", password);
    }
}
