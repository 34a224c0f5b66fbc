/*
 * Holds one answer row as public strings: id, username, answer text and date_time, all set by the
 * constructor.
 */
package com.ixvonia.edamnovels;

public class list_item_what_if_a {

    public String id;
    public String username;
    public String answer;
    public String date_time;


    public list_item_what_if_a(String id, String username,String answer, String date_time) {
        this.id = id;
        this.username = username;
        this.answer= answer;

        this.date_time = date_time;

    }
}
