package app.events2

import org.json.JSONArray
import org.json.JSONObject

/** The JSON helpers the Facebook request transformer in androidx.activity.l_2 uses. */
object JsonUtils {
    /** Each key of the object with its value, in the object's key order. */
    @JvmStatic
    fun jsonObjectToMap(json: JSONObject): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        for (key in json.keys()) {
            map[key] = json.get(key)
        }
        return map
    }

    /** Each element of the array as text, e.g. an object element as its JSON. */
    @JvmStatic
    fun jsonArrayToList(array: JSONArray): List<String> {
        val list = ArrayList<String>(array.length())
        for (i in 0 until array.length()) {
            list.add(array.get(i).toString())
        }
        return list
    }
}
