/*
 * Shows approved visitor jokes from the Firebase database in a live list. onCreateView registers a
 * value listener on the database root. Every snapshot rebuilds mJokes from scratch and installs a
 * fresh VisitorsJokesAdapter, so the screen mirrors the latest data instead of accumulating
 * entries. onDestroyView removes the listener registered for that view.
 */
package com.tortaza.jokes

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class VisitorsFragment : Fragment() {
    lateinit var recyclerView: RecyclerView
    private var mJokes: MutableList<Jokes> = ArrayList()
    lateinit var databaseReference: DatabaseReference
    private lateinit var valueEventListener: ValueEventListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_visitors, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)

        val firebaseDatabase : FirebaseDatabase = FirebaseDatabase.getInstance()
        val databaseReference : DatabaseReference = firebaseDatabase.reference
        this.databaseReference = databaseReference
        // The listener lives as long as the view: onDestroyView removes it.
        valueEventListener = databaseReference.addValueEventListener(object  :ValueEventListener {
            override fun onDataChange(dataSnapshot : DataSnapshot) {
                // A new list for each snapshot keeps entries from the previous snapshot from being
                // shown twice.
                mJokes = ArrayList()
                for (postSnapshot in dataSnapshot.children) {
                    val joke = postSnapshot.getValue(VisitorsJokes::class.java)
                    // Only children whose status equals the string "1" are shown. Any other status
                    // is skipped.
                    if (joke!!.status == "1"){
                        joke.id = postSnapshot.key.toString()
                        // Both template lines share four spaces of indent, which trimIndent
                        // removes, giving a header line with the author and the joke text below
                        // it. The joke is interpolated before trimming, so multi-line joke text
                        // with less indentation lowers the common indent and leaves spaces before
                        // the header.
                        val jk = Jokes(joke.id!!, """
    نكتة من: ${joke.by}
    ${joke.joke}
    """.trimIndent())
                        mJokes.add(jk)
                    }
                }
                recyclerView.layoutManager = LinearLayoutManager(context)
                // A new adapter replaces the previous one on every snapshot, instead of the old
                // adapter being updated in place.
                recyclerView.adapter = VisitorsJokesAdapter(requireActivity(), requireContext(), mJokes)
            }
            override fun onCancelled(error: DatabaseError) {
                Log.w("TAG", "Failed to read value.", error.toException())
            }
        })
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        databaseReference.removeEventListener(valueEventListener)
    }
}
