/*
 * Opens MainActivity on a chosen tab and checks which fragment each index gives, the bundled
 * jokes' rows, the slider dialog that a tapped row opens with its share, copy and like buttons,
 * and the liked tab's filtering by the ids kept in PrefManager. openTab and rows in the companion
 * are shared with VisitorsTest.
 */
package com.tortaza.jokes

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The tabs, the bundled jokes, the joke slider and the liked tab. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {

    @Test
    fun gotoOpensItsTab() {
        assertTrue(openTab(1) is VisitorsFragment)
        // 3 is past the last index, 2, and ViewPager clamps it, so the jokes tab opens.
        assertTrue(openTab(3) is JokesFragment)
    }

    @Test
    fun jokesTabListsTheBundledJokes() {
        val rows = rows((openTab(3) as JokesFragment).recyclerView!!)
        // rows counts the laid-out row views, not the adapter's items.
        assertEquals(5, rows.size)
        assertEquals("قال المعلم: من يعرف أين تقع القاهرة؟ فقال التلميذ: في الصفحة عشرين يا أستاذ.", rows[0])
    }

    @Test
    fun aTappedRowOpensTheSliderThereToShareCopyAndLike() {
        val tab = openTab(3) as JokesFragment
        val joke = tab.mJokes[1]
        // The second row: JokesAdapter opens the slider at the holder's adapter position, so the
        // pager starts at 1.
        tab.recyclerView!!.getChildAt(1).performClick()
        idle()
        val slider = ShadowDialog.getLatestDialog().findViewById<ViewPager>(R.id.slider)
        assertEquals(1, slider.currentItem)
        // ViewPager also keeps neighbouring pages as children, so the shown page is found by its
        // text; single fails if none or several match, and the lambda searches anew at each use.
        val page = { (0 until slider.childCount).map(slider::getChildAt).single { it.findViewById<TextView>(R.id.joke_text).text == joke.joke } }

        page().findViewById<ImageButton>(R.id.share_button).performClick()
        val chooser = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        for (part in listOf(joke.joke, "نكت مضحكة", "https://play.google.com/store/apps/details?id=com.tortaza.jokes")) {
            assertTrue(text, text.contains(part))
        }

        page().findViewById<ImageButton>(R.id.copy_button).performClick()
        val clipboard = tab.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(joke.joke, clipboard.primaryClip!!.getItemAt(0).text)

        // likes reads a fresh copy of the stored set each time, so each check below sees the state
        // after the last click.
        val prefManager = PrefManager(tab.context)
        page().findViewById<ImageButton>(R.id.like_button).performClick()
        assertEquals(setOf(joke.id), prefManager.likes)
        assertEquals(R.drawable.like_on_icon, likeIcon(page()))
        // A second click undoes the first: the id leaves the set and the icon turns back.
        page().findViewById<ImageButton>(R.id.like_button).performClick()
        assertEquals(emptySet<String>(), prefManager.likes)
        assertEquals(R.drawable.like_off_icon, likeIcon(page()))
    }

    @Test
    fun likedTabListsOnlyTheLikedJokes() {
        // Liking only id 2 beforehand leaves a single row, the bundled joke with that id.
        PrefManager(RuntimeEnvironment.getApplication()).setLikes(setOf("2"))
        val rows = rows((openTab(0) as LikedFragment).recyclerView)
        assertEquals(listOf("سأل رجل صديقه: لماذا تنام بجانب الساعة؟ قال: حتى أنام في الوقت."), rows)
    }

    private fun likeIcon(page: View) =
        shadowOf(page.findViewById<ImageButton>(R.id.like_button).drawable).createdFromResId

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** MainActivity as StartActivity opens it, and the fragment on its current tab. */
        fun openTab(goto: Int): Fragment {
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("goto", goto)).setup().get()
            // Runs what the new activity posted to the main looper before the pager is read.
            idle()
            val pager = main.findViewById<ViewPager>(R.id.pager)
            return pager.adapter!!.instantiateItem(pager, pager.currentItem) as Fragment
        }

        /** The texts of the rows that the list shows. */
        fun rows(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }
}
