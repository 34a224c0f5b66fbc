/*
 * Posts an answer together with the username and the question id, which is sent under the form
 * name "q_id".
 */
package com.ixvonia.edamnovels;

import com.android.volley.Response;

public class Send_Data_Question_Mask extends Send_Data {
    private static final String SEND_DATA_URL = "https://novels-app.example/app/add_answer.php";

    public Send_Data_Question_Mask(String username, String answer, String question_id, Response.Listener<String> listener) {
        super(SEND_DATA_URL, listener, "username", username, "answer", answer, "q_id", question_id);
    }
}
