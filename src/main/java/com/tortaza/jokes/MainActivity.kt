package com.tortaza.jokes

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

/**
 * The three tabs, Liked (0), Visitors (1) and Jokes (2), swiped in one pager and opened on the tab
 * that the "goto" extra names; the pager keeps a number past the last tab on the last one.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = TabsAdapter(supportFragmentManager, 3)
        // With no extra, the Liked tab opens. The 3 sent by the jokes button lands on tab 2,
        // because the pager clamps to the last tab.
        pager.currentItem = intent.getIntExtra("goto", 0)
    }
}
