/*
 * Holds error codes grouped into three maps, each keyed by an error code with an optional set of
 * subcodes, where a null set means no subcodes were listed for that code. The nested factory
 * builds a default grouping from fixed codes and parses such maps from JSON. getInstance keeps one
 * shared grouping in the companion's instance field and creates the default on first use.
 */
package app.events2

import org.json.JSONObject

// 错误码分类集合（用户错误/瞬时错误/登录恢复）
class ErrorClassification(
    val userErrorCodes: HashMap<Int, Set<Int>?>?,
    val transientErrorCodes: HashMap<Int, Set<Int>?>?,
    val loginRecoveryCodes: HashMap<Int, Set<Int>?>?,
    otherErrorKey: String?,
    transientErrorKey: String?,
    loginRecoveryKey: String?
) {
    // 错误分类工厂，负责默认分类集合构建与 JSON 解析
    class ErrorClassificationFactory {
        /**
         * Both default maps list codes with null subcode sets, and the constructor receives null
         * for its first map and for all three key strings.
         */
        fun createDefault(): ErrorClassification {
            val otherErrorCodes: HashMap<Int, Set<Int>?> = hashMapOf(
                2 to null,
                4 to null,
                9 to null,
                17 to null,
                341 to null
            )
            val transientErrors: HashMap<Int, Set<Int>?> = hashMapOf(
                102 to null,
                190 to null,
                412 to null
            )
            return ErrorClassification(
                null,
                otherErrorCodes,
                transientErrors,
                null,
                null,
                null
            )
        }

        /**
         * Synchronized so that concurrent first calls build the default only once. Because
         * instance is a public var, anything assigned to it beforehand is returned as is, and the
         * default is built only while it is null.
         */
        @Synchronized
        fun getInstance(): ErrorClassification {
            if (instance == null) {
                instance = createDefault()
            }
            return instance as ErrorClassification
        }

        // 从 JSON 中解析错误码/子码集合
        fun parseClassifications(jsonObject: JSONObject): HashMap<Int, Set<Int>?>? {
            // A missing or empty "items" array gives null rather than an empty map.
            val jsonArray = jsonObject.optJSONArray("items")
            if (jsonArray == null || jsonArray.length() == 0) {
                return null
            }
            val classifications: HashMap<Int, Set<Int>?> = hashMapOf()
            val jSONArrayLength = jsonArray.length()
            if (jSONArrayLength > 0) {
                var i = 0
                while (true) {
                    var hashSet: HashSet<Int>?
                    val i2 = i + 1
                    val optJSONObject = jsonArray.optJSONObject(i)
                    // Entries that are not objects, or whose code is missing or 0, are skipped; a
                    // repeated code overwrites the earlier entry.
                    if (optJSONObject != null) {
                        val optInt = optJSONObject.optInt("code")
                        if (optInt != 0) {
                            val optJSONArray = optJSONObject.optJSONArray("subcodes")
                            // A missing or empty subcodes array maps the code to null, while zeros
                            // inside the array are dropped, so [0, 0] yields an empty set rather
                            // than null. For example, items
                            // [{"code":190,"subcodes":[0,460]},{"code":2}] parse to {190: {460},
                            // 2: null}.
                            if (optJSONArray == null || optJSONArray.length() <= 0) {
                                hashSet = null
                            } else {
                                hashSet = HashSet()
                                val jSONArrayLength2 = optJSONArray.length()
                                if (jSONArrayLength2 > 0) {
                                    var i3 = 0
                                    while (true) {
                                        val i4 = i3 + 1
                                        val optInt2 = optJSONArray.optInt(i3)
                                        if (optInt2 != 0) {
                                            hashSet.add(optInt2)
                                        }
                                        if (i4 >= jSONArrayLength2) {
                                            break
                                        }
                                        i3 = i4
                                    }
                                }
                            }
                            classifications[optInt] = hashSet
                        }
                    }
                    if (i2 >= jSONArrayLength) {
                        break
                    }
                    i = i2
                }
            }
            return classifications
        }
    }

    companion object {
        @JvmField
        val factory = ErrorClassificationFactory()
        @JvmField
        var instance: ErrorClassification? = null
    }
}
