/*
 * Collects a name and a joke from two text fields and, when both are filled, writes them as a new
 * child record under the Firebase database root, then closes the screen. The database reference is
 * fetched once in onCreate and reused by the button's click handler, so the handler relies on
 * onCreate having run first.
 */
package com.tortaza.jokes

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class AddActivity : AppCompatActivity() {

    var databaseReference: DatabaseReference? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add)

        //get the root node in firebase
        val mFirebaseDatabase = FirebaseDatabase.getInstance()
        databaseReference = mFirebaseDatabase.getReference()

        val addButton = findViewById<Button>(R.id.button5)

        addButton.setOnClickListener {
            val nameField = findViewById<EditText>(R.id.editText)
            val name = nameField.getText().toString()
            val jokeField = findViewById<EditText>(R.id.editText2)
            val joke = jokeField.getText().toString()

            // TextUtils.isEmpty only checks for null or zero length, so whitespace-only input
            // passes; if either field is empty, a toast is shown and the screen stays open.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(joke)) {
                Toast.makeText(baseContext, "كل الحقول مطلوبة", Toast.LENGTH_LONG).show()
            } else {
                //creating an instance to store the new data in firebase
                val jokeId = databaseReference!!.push().key
                // push() generates a new unique child key on the client, and the record is then
                // stored under that key.
                val newjoke = VisitorsJokes("0", null, name, joke)

                //here we associate the new data with a particular id
                databaseReference!!.child(jokeId!!).setValue(newjoke)
                Toast.makeText(baseContext, "تم اضافة النكتة", Toast.LENGTH_LONG).show()
                // The activity closes without waiting for the setValue task to complete.
                finish()
            }

        }
    }
}
