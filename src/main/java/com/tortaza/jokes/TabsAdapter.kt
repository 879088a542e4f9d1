/*
 * Supplies tab fragments by position: 0 is the liked jokes, 1 is the visitor jokes, and 2 or any
 * higher position is the jokes list. The tab count comes from the constructor, so counts above
 * three repeat JokesFragment.
 */
package com.tortaza.jokes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TabsAdapter(fm: FragmentManager?, var mNumOfTabs: Int) : FragmentStatePagerAdapter(fm!!) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> LikedFragment()
            1 -> VisitorsFragment()
            2 -> JokesFragment()
            else ->JokesFragment()
        }
    }

    override fun getCount(): Int {
        return mNumOfTabs
    }
}
