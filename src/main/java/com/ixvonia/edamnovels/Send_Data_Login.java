/*
 * Posts username and password to the login script; the listener gets the reply text unparsed.
 */
package com.ixvonia.edamnovels;

import com.android.volley.Response;

public class Send_Data_Login extends Send_Data {
    private static final String SEND_DATA_URL = "https://api.novel-app.example/app/login.php";

    public Send_Data_Login(String username, String password, Response.Listener<String> listener) {
        super(SEND_DATA_URL, listener, "username", username, "password", password);
    }
}
