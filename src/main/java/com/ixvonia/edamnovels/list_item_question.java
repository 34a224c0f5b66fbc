/*
 * Holds one question row as strings (id, question text, carictar_id and date_time); the
 * constructor takes carictar_id before date_time.
 */
package com.ixvonia.edamnovels;

public class list_item_question {

    public String id;
    public String question;
    public String date_time;
    public  String carictar_id;

    public list_item_question(String id, String question, String carictar_id, String date_time) {
        this.id = id;
        this.question = question;
        this.carictar_id= carictar_id;

        this.date_time = date_time;

    }
}
