package app.json

/** A JSON value as a Long: a number as is, a numeric string parsed, anything else null. */
fun Any?.asLongOrNull(): Long? = when (this) {
    is Number -> toLong()
    is String -> toLongOrNull()
    else -> null
}
