/*
 * Posts part_id, name and novel_id to the show script, with the same fields as Send_Data_Like.
 */
package com.ixvonia.edamnovels;

import com.android.volley.Response;

public class Send_Data_Show extends Send_Data {
    private static final String SEND_DATA_URL = "https://api.novel-app.example/app/add_show.php";

    public Send_Data_Show(String part_id, String name, String novel_id, Response.Listener<String> listener) {
        super(SEND_DATA_URL, listener, "part_id", part_id, "name", name, "novel_id", novel_id);
    }
}
