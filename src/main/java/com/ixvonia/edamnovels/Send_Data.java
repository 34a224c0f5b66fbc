/*
 * Turns alternating name and value strings into a POST form that Volley sends. Each Send_Data_
 * subclass fixes its URL and its field names and passes the reply text to its listener.
 */
package com.ixvonia.edamnovels;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** A POST of form fields to the app's server, which answers {"success":true|false}. */
public class Send_Data extends StringRequest {
    private final Map<String, String> MapData = new HashMap<>();

    /** fields: name, value, name, value, ... */
    public Send_Data(String url, Response.Listener<String> listener, String... fields) {
        // No error listener is given, so network failures reach no callback from this request.
        super(Method.POST, url, listener, null);
        // Fields must come in pairs: an odd count throws ArrayIndexOutOfBoundsException on the
        // last name, and a repeated name keeps only its last value.
        for (int i = 0; i < fields.length; i += 2) {
            MapData.put(fields[i], fields[i + 1]);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return MapData;
    }
}
