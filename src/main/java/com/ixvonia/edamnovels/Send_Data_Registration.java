/*
 * Posts the registration form; the first argument is sent as "username", and birth and info go as
 * given, with no checks here.
 */
package com.ixvonia.edamnovels;

import com.android.volley.Response;

public class Send_Data_Registration extends Send_Data {
    private static final String SEND_DATA_URL = "https://api.novel-app.example/app/register.php";

    public Send_Data_Registration(String name, String email, String birth, String info, String password, Response.Listener<String> listener) {
        super(SEND_DATA_URL, listener, "username", name, "email", email, "birth", birth, "info", info, "password", password);
    }
}
