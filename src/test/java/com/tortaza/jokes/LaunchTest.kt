/*
 * Launches the app as a launcher would, from the package manager's launch intent, and checks that
 * after two seconds of main-looper time the launcher activity has started StartActivity, whose
 * view tree then holds the five expected labels.
 */
package com.tortaza.jokes

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: launches the manifest's launcher activity as the host does,
 * lets the logo's fade-in end, opens the screen that the splash started and prints its words.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashFadesInThenOpensTheHomeScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume, so it is on screen before
        // the clock moves.
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        // Robolectric's paused looper runs delayed posts only as its clock moves; if nothing has
        // started by then, nextStartedActivity gives null and the next line fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val started = shadowOf(splash).nextStartedActivity
        assertEquals(StartActivity::class.java.name, started.component!!.className)
        val home = Robolectric.buildActivity(StartActivity::class.java, started).setup().get()
        val words = words(home.window.decorView)
        words.forEach(::println)
        assertTrue(words.containsAll(listOf("النكت", "أضف نكتة", "نكت الزوار", "المزيد من التطبيقات", "سياسة الخصوصية")))
    }

    /**
     * TextView is tested before ViewGroup, so a Button's label counts, and an image or other leaf
     * adds nothing.
     */
    private fun words(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { words(view.getChildAt(it)) }
        else -> emptyList()
    }
}
