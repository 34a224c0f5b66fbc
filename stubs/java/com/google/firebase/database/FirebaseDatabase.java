// Stand-in for Firebase Realtime Database (the service can't be had here): one in-memory tree per process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(java.util.Collections.<String>emptyList());
    }
}
