/*
 * Holds one joke's id and text; the defaults allow a no-argument constructor.
 */
package com.tortaza.jokes

data class Jokes(
    var id: String = "",
    var joke: String = ""
)
