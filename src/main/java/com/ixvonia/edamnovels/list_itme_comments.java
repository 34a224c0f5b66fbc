/*
 * Holds one comment as strings; part.get_comments builds these from each JSON entry's id, name,
 * text and date_time fields.
 */
package com.ixvonia.edamnovels;

public class list_itme_comments {

    public String id;
    public String name;
    public  String text;
    public String date_time;

    public list_itme_comments(String id, String name, String text, String date_time) {
        this.id = id;
        this.name = name;
        this.text= text;
        this.date_time = date_time;
    }
}
