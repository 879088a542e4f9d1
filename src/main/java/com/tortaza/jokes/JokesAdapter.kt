package com.tortaza.jokes

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * One row per joke text; a tapped row opens the jokes one by one (JokeSliderAdapter over the same
 * list) in a full-screen dialog on the given activity, at that row.
 */
open class JokesAdapter(
    private val activity: Activity,
    private val context: Context,
    private val jokes: List<Jokes>
) : RecyclerView.Adapter<JokesAdapter.JokeHolder>() {

    class JokeHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JokeHolder {
        /**
         * RecyclerView attaches the row itself, so it is inflated with the parent's layout params
         * but not attached.
         */
        val row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        /**
         * The root view of simple_list_item_1 is a TextView, which this cast depends on.
         */
        return JokeHolder(row as TextView)
    }

    override fun onBindViewHolder(holder: JokeHolder, position: Int) {
        holder.textView.text = jokes[position].joke
        // The position is read at tap time, not bind time, so a row that has moved opens at its
        // current place.
        holder.textView.setOnClickListener { openSlider(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = jokes.size

    private fun openSlider(position: Int) {
        // The dialog is built on the activity because a dialog needs an activity's window. The
        // full-screen theme hides the list.
        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        dialog.setContentView(R.layout.joke_slider)
        val slider = dialog.findViewById<ViewPager>(R.id.slider)
        slider.adapter = JokeSliderAdapter(context, jokes)
        // This is set after the adapter, and ViewPager clamps a position outside 0..count-1.
        slider.currentItem = position
        dialog.show()
    }
}
