/*
 * Builds a list of jokes from a bundled asset file and shows it in a vertical RecyclerView.
 * loadJSONFromAsset reads the whole file and decodes it as windows-1256 text. onCreateView then
 * parses that text as a JSON object whose "jokes" array holds objects with "id" and "joke"
 * strings. A parse error is printed and leaves the list with no adapter set.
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
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class JokesFragment : Fragment() {
    var recyclerView: RecyclerView? = null
    var mJokes: MutableList<Jokes> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_jokes, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        // The list is reset every time the view is created, so a recreated view does not repeat
        // entries.
        mJokes = ArrayList()

        try {
            // If the asset read failed, the empty string makes JSONObject throw, which the catch
            // below handles.
            val obj = JSONObject(loadJSONFromAsset())
            val mJokesList = obj.getJSONArray("jokes")

            for (i in 0 until mJokesList.length()) {
                val mJoke = mJokesList.getJSONObject(i)
                val id = mJoke.getString("id")
                val joke = mJoke.getString("joke")
                val jokes = Jokes(id, joke)
                mJokes.add(jokes)
            }

            Log.d("jokescheck",mJokes.toString())

            val linearLayoutManager = LinearLayoutManager(context)
            recyclerView!!.layoutManager = linearLayoutManager
            recyclerView!!.adapter = JokesAdapter(requireActivity(), context!!, mJokes)


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return view
    }

    private fun loadJSONFromAsset(): String {
        var json = ""
        try {
            val iS: InputStream = activity!!.getAssets().open("jokes_array.txt")
            // The buffer is sized from available() and filled by a single read call.
            val size: Int = iS.available()

            val buffer = ByteArray(size)

            iS.read(buffer)
            iS.close()

            // Decode using windows-1256 encoding
            val charset: Charset = Charset.forName("windows-1256")
            json = String(buffer, charset)



        } catch (ex: IOException) {
            ex.printStackTrace()
            // An empty result on read failure makes the caller's JSON parsing fail.
            return ""
        }
        return json
    }
}
