/*
 * Holds a class-keyed map whose equality, hash and text all come from that map; the private
 * constructor leaves of(), which applies toImmutableMap, and EMPTY as the ways in.
 */
package app.image

import app.util.toImmutableMap

class Tags private constructor(
    @JvmField val tags: Map<Class<*>, Any>,
) {
    fun asMap(): Map<Class<*>, Any> = tags

    override fun equals(other: Any?) = this === other || other is Tags && tags == other.tags

    override fun hashCode() = tags.hashCode()

    override fun toString() = "Tags(tags=$tags)"

    companion object {
        @JvmField
        val EMPTY = Tags(emptyMap())

        fun of(
            tags: Map<Class<*>, Any>,
        ): Tags {
            return Tags(tags.toImmutableMap())
        }
    }
}
