package com.tortaza.jokes

import android.app.Activity
import android.content.Context

/**
 * The visitor jokes' list, with the rows and the slider of JokesAdapter.
 */
class VisitorsJokesAdapter(activity: Activity, context: Context, jokes: List<Jokes>) :
    JokesAdapter(activity, context, jokes)
