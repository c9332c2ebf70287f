/*
 * Passes the input to ContentRepository.fetchContent and returns its nullable result.
 */
package app.player

class TextFetcher(private val input: String) {
    suspend fun fetch(): String? {
        return ContentRepository.fetchContent(input)
    }
}
