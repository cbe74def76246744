/*
 * Enumerates the alive types with an integer mark; only ALIVE exists, marked 1.
 */
package enum_

enum class AliveType(val mark: Int) {
    ALIVE(1)
}
