/*
 * Holds one chat entry's message, username and transfer strings; the constructor takes msg before
 * username.
 */
package com.ixvonia.edamnovels;

public class list_item_chat {
    public String username;
    public String msg;
    public String transfer;


    public list_item_chat(String msg, String username,String transfer) {
        this.msg = msg;
        this.username = username;
        this.transfer= transfer;


    }
}
