/*
 * Holds one what-if question row as plain strings: its id, question text and date_time.
 */
package com.ixvonia.edamnovels;

public class list_item_what_if {

    public String id;
    public String question;
    public String date_time;


    public list_item_what_if(String id, String question, String date_time) {
        this.id = id;
        this.question = question;
        this.date_time = date_time;

    }
}
