// Stand-in for Firebase Realtime Database's DatabaseError (the service can't be had here); the in-memory stand-in never fails.
package com.google.firebase.database;

public class DatabaseError {
}
