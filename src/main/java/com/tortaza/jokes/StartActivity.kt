/*
 * Start menu in which four buttons and one text view share a single click handler. onCreate finds
 * each view and registers the activity itself as its listener. onClick dispatches on the clicked
 * view's id to do one of three things: open MainActivity with a "goto" extra, open AddActivity, or
 * pass a web URL to whichever app handles ACTION_VIEW.
 */
package com.tortaza.jokes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class StartActivity : AppCompatActivity(),
    View.OnClickListener {

    var tv : TextView? = null
    var b1 : Button? = null
    var b2 : Button? = null
    var b3 : Button? = null
    var b4 : Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        b1 = findViewById(R.id.button)
        b1!!.setOnClickListener(this)
        b2 = findViewById(R.id.button2)
        b2!!.setOnClickListener(this)
        b3 = findViewById(R.id.button3)
        b3!!.setOnClickListener(this)
        b4 = findViewById(R.id.button4)
        b4!!.setOnClickListener(this)
        tv = findViewById(R.id.textView2)
        tv!!.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val intent : Intent

        // Ids without a branch do nothing. The intent variable is assigned only in the branches
        // that use it.
        when (view.id) {
            R.id.textView2 ->{
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example/privacy-policy.docx?dl=1")))
            }
            R.id.button -> {
                intent = Intent(this,MainActivity::class.java)
                // MainActivity receives "goto" 3 from this button and 1 from button3. What each
                // value selects is decided inside MainActivity.
                intent.putExtra("goto", 3)
                startActivity(intent)
            }
            R.id.button2 -> {
                intent = Intent(this,AddActivity::class.java)
                startActivity(intent)
            }
            R.id.button3 -> {
                intent = Intent(this,MainActivity::class.java)
                intent.putExtra("goto", 1)
                startActivity(intent)
            }
            R.id.button4 -> {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps"))
                startActivity(intent)
            }
        }
    }
}
