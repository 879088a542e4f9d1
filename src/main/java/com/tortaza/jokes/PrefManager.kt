package com.tortaza.jokes

import android.content.Context

/**
 * Keeps the ids of the liked jokes in the app's SharedPreferences.
 */
class PrefManager(context: Context?) {

    /**
     * A null context throws here, at construction.
     */
    private val preferences = context!!.getSharedPreferences("jokes", Context.MODE_PRIVATE)

    /** A copy of the stored set, for the caller to change and hand back through setLikes. */
    val likes: MutableSet<String>
        get() = HashSet(preferences.getStringSet(LIKES, emptySet())!!)

    fun setLikes(likes: Set<String>) {
        // apply() writes in the background, but a following read of likes already sees the new
        // set.
        preferences.edit().putStringSet(LIKES, likes).apply()
    }

    fun removeLikes() {
        preferences.edit().remove(LIKES).apply()
    }

    private companion object {
        const val LIKES = "likes"
    }
}
