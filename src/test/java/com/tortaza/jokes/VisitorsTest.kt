/*
 * Drives AddActivity, the visitors tab and the liked tab against the in-process database tree,
 * whose events are posted to the main looper, so checks come after idle(). Entries are pushed
 * directly under the root. One database instance serves every test in the process, so checks look
 * for their own entries rather than exact contents.
 */
package com.tortaza.jokes

import android.view.View
import android.widget.EditText
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.tortaza.jokes.TabsTest.Companion.idle
import com.tortaza.jokes.TabsTest.Companion.openTab
import com.tortaza.jokes.TabsTest.Companion.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * On the database stand-in: sending a joke, the visitors tab, liked visitor jokes.
 * The database lives as long as the test process, so each test uses names of its own.
 */
@RunWith(RobolectricTestRunner::class)
class VisitorsTest {
    private val root = FirebaseDatabase.getInstance().reference

    @Test
    fun sendingNeedsBothFieldsThenStoresAnUnapprovedJoke() {
        val add = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.editText).setText("سامي")
        add.findViewById<View>(R.id.button5).performClick()
        // With only the name filled, sending shows the toast, keeps the activity open and stores
        // nothing.
        assertEquals("كل الحقول مطلوبة", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
        assertEquals(emptyList<VisitorsJokes>(), storedBy("سامي"))

        add.findViewById<EditText>(R.id.editText2).setText("نكتة سامي")
        add.findViewById<View>(R.id.button5).performClick()
        assertTrue(add.isFinishing)
        // Data-class equality compares all four fields, so this also requires status "0" and no
        // stored id.
        assertEquals(listOf(VisitorsJokes("0", null, "سامي", "نكتة سامي")), storedBy("سامي"))
    }

    @Test
    fun visitorsTabListsApprovedJokesAndReloadsOnEachChange() {
        root.push().setValue(VisitorsJokes("1", null, "ليلى", "نكتة ليلى"))
        // The reference is kept so the entry's status can be changed after the tab opens.
        val pending = root.push()
        pending.setValue(VisitorsJokes("0", null, "عمر", "نكتة عمر"))
        val tab = openTab(1) as VisitorsFragment
        // A row is the sender line, a newline, then the joke; contains is used because other
        // tests' entries share the database.
        assertTrue(rows(tab.recyclerView).contains("نكتة من: ليلى\nنكتة ليلى"))
        assertFalse(rows(tab.recyclerView).contains("نكتة من: عمر\nنكتة عمر"))

        // The write notifies every listener whose path is a prefix of this one or lies under it;
        // idle() runs the posted delivery, after which the approved entry shows.
        pending.child("status").setValue("1")
        idle()
        assertTrue(rows(tab.recyclerView).contains("نكتة من: عمر\nنكتة عمر"))

        // Once the tab is gone, a change must no longer reach it.
        tab.requireFragmentManager().beginTransaction().remove(tab).commitNow()
        // Nothing is asserted after this: the test fails only if the delivery this push triggers
        // throws.
        root.push().setValue(VisitorsJokes("1", null, "رامي", "نكتة رامي"))
        idle()
    }

    @Test
    fun likedTabListsALikedApprovedVisitorJoke() {
        val liked = root.push()
        liked.setValue(VisitorsJokes("1", null, "هند", "نكتة هند"))
        PrefManager(RuntimeEnvironment.getApplication()).setLikes(setOf(liked.key!!))
        val tab = openTab(0) as LikedFragment
        val listsIt = {
            val rows = rows(tab.recyclerView)
            assertTrue(rows.toString(), rows.any { it.startsWith("نكتة من: هند\n") && it.endsWith("نكتة هند") })
        }
        listsIt()

        // A rebuilt view of the same fragment lists it again.
        tab.requireFragmentManager().beginTransaction().detach(tab).commitNow()
        tab.requireFragmentManager().beginTransaction().attach(tab).commitNow()
        idle()
        listsIt()
    }

    /** The entries at the database's root sent by the given name, read as the app reads them. */
    private fun storedBy(name: String): List<VisitorsJokes> {
        val found = ArrayList<VisitorsJokes>()
        // Registering delivers the current data once, posted, so idle() below fills found; clear()
        // makes any later delivery replace the list rather than add to it.
        root.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                found.clear()
                found += snapshot.children.map { it.getValue(VisitorsJokes::class.java)!! }.filter { it.by == name }
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return found
    }
}
