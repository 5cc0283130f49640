// Stand-in for Firebase Realtime Database ValueEventListener: told the node's value on registration and on each change.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
