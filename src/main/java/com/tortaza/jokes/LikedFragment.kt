/*
 * Builds the liked-jokes tab from two sources: jokes in a bundled asset file, and approved visitor
 * jokes in the Firebase database. Each joke is kept only if its id is in the liked set from
 * PrefManager. onCreateView first registers a root-level database listener, then parses the asset
 * and hands mJokes to a JokesAdapter. The listener's callback arrives afterwards and appends
 * visitor jokes to that same list. The done flag limits that append to the first snapshot of each
 * view, and onDestroyView unregisters the listener.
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
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

class LikedFragment : Fragment() {
    lateinit var  recyclerView:RecyclerView
    var mJokes: MutableList<Jokes> = ArrayList()
    lateinit var databaseReference: DatabaseReference
    /**
     * Reset to false in onCreateView and set to true at the end of every snapshot, so later
     * database changes add nothing for the current view.
     */
    var done = false
    private lateinit var valueEventListener: ValueEventListener
    private lateinit var prefManager: PrefManager
    /**
     * Ids the user liked. Asset jokes match on their "id" field and visitor jokes match on their
     * database key, so both sources share one set of ids.
     */
    private var likes: MutableSet<String> = mutableSetOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_jokes, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        mJokes = ArrayList()
        done = false
        prefManager = PrefManager(context)
        likes = prefManager.likes
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val databaseReference = firebaseDatabase.reference
        this.databaseReference = databaseReference
        // The listener lives as long as the view: onDestroyView removes it.
        valueEventListener = databaseReference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Every direct child of the database root is read as a VisitorsJokes, and only
                // those with status "1" are considered.
                for (postSnapshot in dataSnapshot.children) {
                    val joke = postSnapshot.getValue(VisitorsJokes::class.java)
                    if (joke!!.status == "1") {
                        // Liked visitor jokes are only merged in on each view's first snapshot
                        if (done || !likes.contains(postSnapshot.key)) continue
                        joke.id = postSnapshot.key.toString()
                        // trimIndent strips the indentation the two template lines share. The joke
                        // line is indented one space more than the author header, so the result is
                        // the header line, then the joke text with one leading space.
                        val jk = Jokes(
                            joke.id!!,
                            """
                            نكتة من: ${joke.by}
                             ${joke.joke}
                             """.trimIndent()
                        )
                        // Appends to the same list object that the adapter created at the end of
                        // onCreateView already holds.
                        mJokes.add(jk)
                    }
                }
                recyclerView.layoutManager = LinearLayoutManager(context)
                done = true
            }

            override fun onCancelled(error: DatabaseError) {
                Log.w("TAG", "Failed to read value.", error.toException())
            }
        })
        try {
            // If the asset cannot be read, loadJSONFromAsset returns an empty string. JSONObject
            // then throws a JSONException, which is caught below, and the tab shows only Firebase
            // jokes.
            val obj = JSONObject(loadJSONFromAsset())
            val m_jArry = obj.getJSONArray("jokes")
            for (i in 0 until m_jArry.length()) {
                val jo_inside = m_jArry.getJSONObject(i)
                val id = jo_inside.getString("id")
                val joke = jo_inside.getString("joke")
                if (likes.contains(id)) {
                    val jk = Jokes(id, joke)
                    mJokes.add(jk)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Liked asset jokes are already in mJokes at this point. Visitor jokes normally arrive
        // later through the listener callback.
        recyclerView.adapter = JokesAdapter(requireActivity(), context!!, mJokes)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        databaseReference.removeEventListener(valueEventListener)
    }

    /**
     * Reads the whole asset with a single read call, sizing the buffer from available(). It
     * decodes the bytes as windows-1256 rather than the platform default charset.
     */
    private fun loadJSONFromAsset(): String {
        val json: String
        json = try {
            val `is` = activity!!.assets.open("jokes_array.txt")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            val charset = Charset.forName("windows-1256")
            String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return ""
        }
        return json
    }
}
