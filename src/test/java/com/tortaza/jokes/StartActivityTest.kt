/*
 * Clicks the home screen's four buttons and its privacy text in turn and checks the intent each
 * one starts: MainActivity with a tab index, AddActivity, or a view intent for a fixed web
 * address.
 */
package com.tortaza.jokes

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home screen's buttons and privacy text. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @Test
    fun eachButtonAndThePrivacyTextOpenTheirTarget() {
        val home = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        fun click(id: Int): Intent {
            home.findViewById<View>(id).performClick()
            // Robolectric queues started intents and nextStartedActivity removes the oldest, so
            // each click's intent is read once.
            return shadowOf(home).nextStartedActivity
        }

        val jokes = click(R.id.button)
        assertEquals(MainActivity::class.java.name, jokes.component!!.className)
        // The default -1 keeps a missing extra from passing as tab 0; 3 lies past the last tab, 2,
        // where ViewPager clamps it.
        assertEquals(3, jokes.getIntExtra("goto", -1))
        assertEquals(AddActivity::class.java.name, click(R.id.button2).component!!.className)
        val visitors = click(R.id.button3)
        assertEquals(MainActivity::class.java.name, visitors.component!!.className)
        assertEquals(1, visitors.getIntExtra("goto", -1))
        val moreApps = click(R.id.button4)
        assertEquals(Intent.ACTION_VIEW, moreApps.action)
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Apps", moreApps.dataString)
        val privacy = click(R.id.textView2)
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://files.example/privacy-policy.docx?dl=1", privacy.dataString)
    }
}
