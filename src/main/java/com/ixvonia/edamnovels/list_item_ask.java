/*
 * Holds one question row with all eight values as strings, in the constructor's order; nothing is
 * parsed or checked.
 */
package com.ixvonia.edamnovels;

public class list_item_ask {

    /**
     * The constructor fills each public field as given, and the fields stay open to change
     * afterwards.
     */
    public String id;
    public String username;
    public String ask;
    public String answer;
    public String type;
    public String anon;
    public String state;
    public String date_time;

    public list_item_ask(String id, String username, String ask, String answer, String type, String anon, String state, String date_time) {
        this.id = id;
        this.username = username;
        this.ask = ask;
        this.answer = answer;
        this.type = type;
        this.anon = anon;
        this.state = state;
        this.date_time = date_time;
    }
}
