package com.tortaza.jokes

/**
 * A visitor's joke as stored in the realtime database: status "0" when sent, "1" once approved;
 * id is the entry's key. Defaults let the database build it empty.
 */
data class VisitorsJokes(
    var status: String? = null,
    var id: String? = null,
    var by: String? = null,
    var joke: String? = null
)
