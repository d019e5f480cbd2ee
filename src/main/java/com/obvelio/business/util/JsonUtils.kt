package com.obvelio.business.util

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Gson conversions; toObject gives null for null, blank or unreadable JSON.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> toObject(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }
}
