// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a failed read. The
// in-process tree never fails, so nothing makes one; it is here for the listeners' onCancelled.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
