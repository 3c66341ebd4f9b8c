/*
 * Wraps one mutable list of strings, and the list reference itself cannot be null.
 */
package com.sollenix.salviaplus.entity

import java.util.ArrayList

data class RecordBody(
    var type: ArrayList<String>
)
