/*
 * Four string fields all default to empty, so it can be built without arguments.
 */
package com.sollenix.salviaplus.entity

data class CountryCityEntity(
    var index: String = "",
    var cityName: String = "",
    var shortName: String = "",
    var code: String = ""
)
