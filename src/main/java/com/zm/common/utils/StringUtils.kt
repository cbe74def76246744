/*
 * Returns true for any text that is neither null nor empty, including whitespace only.
 */
package com.zm.common.utils

object StringUtils {
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()
}
