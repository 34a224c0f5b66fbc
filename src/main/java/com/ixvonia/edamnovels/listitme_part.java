/*
 * Holds one part of a novel as strings: id, Title, the body text in part, the owning novel_id and
 * date_time, from the server or the local cache.
 */
package com.ixvonia.edamnovels;

public class listitme_part {

    public String id;
    public String Title;
    public String part;
    public String novel_id;
    public String date_time;

    public listitme_part(String id, String title, String part, String novel_id, String date_time) {
        this.id = id;
        Title = title;
        this.part = part;
        this.novel_id = novel_id;
        this.date_time = date_time;

    }
}
