/*
 * Holds an optional list of strings that stays null until something assigns it.
 */
package com.sollenix.salviaplus.entity

import java.util.ArrayList

class ProblemEntity{
    var items: ArrayList<String>? = null
}
