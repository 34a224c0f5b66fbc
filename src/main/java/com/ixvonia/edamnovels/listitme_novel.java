/*
 * Pairs a novel's id with its name; mask builds these from server JSON.
 */
package com.ixvonia.edamnovels;

public class listitme_novel {

    public String id;
    public String name;

    public listitme_novel(String id, String name) {
        this.id = id;
        this.name = name;

    }
}
