/*
 * Pages through an in-memory list of jokes, inflating one view per page with the joke text and
 * share, copy and like buttons. Likes are a set of joke ids read from and written back through
 * PrefManager. Each page reads that set when it is built, and each like tap rereads it, toggles
 * the id and saves it again. Because getItemPosition always returns POSITION_NONE, the
 * notifyDataSetChanged call after a toggle makes the pager recreate its pages, so every visible
 * page reflects the new like state.
 */
package com.tortaza.jokes

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter

class JokeSliderAdapter(val context: Context, val jokes: List<Jokes>) : PagerAdapter() {

    private var inflater: LayoutInflater? = null
    /**
     * These view fields are reassigned on every instantiateItem call, so after several pages are
     * built they point at the most recently built page.
     */
    private lateinit var textView: TextView
    private lateinit var shareButton: ImageButton
    private lateinit var copyButton: ImageButton
    private lateinit var likeButton: ImageButton
    private lateinit var prefManager: PrefManager
    private var likes = mutableSetOf<String>()


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The inflater is looked up lazily on the first page and reused for later pages.
        if (inflater == null){
            inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        // The view is inflated without a parent and attached to the container further down.
        val view = inflater!!.inflate(R.layout.element_single_joke_view, null)
        textView = view.findViewById(R.id.joke_text)
        textView.text = jokes[position].joke

        shareButton = view.findViewById(R.id.share_button)
        shareButton.setOnClickListener(View.OnClickListener {
            // Any exception from building or starting the share intent is caught and ignored, so a
            // failed tap shows nothing.
            try {
                val i = Intent(Intent.ACTION_SEND)
                i.setType("text/plain")
                i.putExtra(Intent.EXTRA_SUBJECT, "أجمل النكت المضحكة")
                val appname = context.getResources().getString(R.string.app_name)

                // Builds the shared text as the joke, the app name and the app's store page
                // address, separated by blank lines; trimIndent strips the common indentation and
                // the leading and trailing blank lines.
                val text = ("""
                    """ + ("""
                    
                    """ + jokes[position].joke + """
                    
                    """ + appname + """
                    
                    
                    """).trimIndent() + """https://play.google.com/store/apps/details?id=com.tortaza.jokes
                    
                    
                    """).trimIndent()


                i.putExtra(Intent.EXTRA_TEXT, text)
                context.startActivity(Intent.createChooser(i, "إختر تطبيق للمشاركة"))
            } catch (e: Exception) {
            }
        })

        copyButton = view.findViewById(R.id.copy_button)
        copyButton.setOnClickListener(View.OnClickListener {
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the raw joke text is copied, without the app name or store address that sharing
            // adds.
            clipboard.setText(jokes[position].joke)
            Toast.makeText(context, "تم النسخ إلى الحافظة", Toast.LENGTH_LONG).show()
        })

        likeButton = view.findViewById(R.id.like_button)
        prefManager = PrefManager(context)
        // The saved liked ids decide whether this page starts with the filled or the empty like
        // icon.
        likes = prefManager.likes
        if (likes.contains(jokes[position].id)) {
            likeButton.setImageResource(R.drawable.like_on_icon)
        } else{
            likeButton.setImageResource(R.drawable.like_off_icon)
        }
        likeButton.setOnClickListener(View.OnClickListener {
            // Likes are reread on each tap, so changes saved from other pages since this page was
            // built are kept.
            prefManager = PrefManager(context)
            likes = prefManager.likes
            if (likes.contains(jokes[position].id)) {
                likes.remove(jokes[position].id)
                // The stored likes are removed first and then replaced with the updated set.
                prefManager.removeLikes()
                prefManager.setLikes(likes)
                likeButton.setImageResource(R.drawable.like_off_icon)
                Toast.makeText(context, "تمت إزالة الإعجاب", Toast.LENGTH_LONG).show()
                notifyDataSetChanged()
            } else {
                likes.add(jokes[position].id)
                prefManager.removeLikes()
                prefManager.setLikes(likes)
                likeButton.setImageResource(R.drawable.like_on_icon)
                Toast.makeText(context, "تمت الإضافة إلى أعجبني", Toast.LENGTH_LONG).show()
                notifyDataSetChanged()
            }
        })

        // Index 0 inserts the page at the start of the container's child list.
        container.addView(view, 0)
        return view
    }

    override fun getCount(): Int {
        return jokes.size
    }

    /**
     * The pager matches pages by identity against the view that instantiateItem returned.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean = view == o

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }


    /**
     * On notifyDataSetChanged, the pager treats every existing page as removed and builds it
     * again.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    /**
     * Returning null, with an empty restoreState, means no adapter state survives recreation.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
}
