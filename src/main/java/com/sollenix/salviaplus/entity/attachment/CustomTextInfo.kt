/*
 * Mutable model of a custom text message: a title, a subtitle, an optional list of options that
 * each have an id and a title, and an optional skip section whose buttons each have a name and a
 * uri.
 */
package com.sollenix.salviaplus.entity.attachment

import java.util.ArrayList

class CustomTextInfo {
    var title: String = ""

    var sub_title: String = ""

    var options: ArrayList<Options>? = null

    var sub_title_skip: SubTitleSkip? = null

    class Options {
        var id = 0

        var title: String = ""
    }

    class SubTitleSkip {
        var content: String = ""

        var button: ArrayList<ButtonBean>? = null

        class ButtonBean {
            var name: String = ""

            var uri: String = ""
        }
    }
}
