/*
 * Custom URL scheme that UrlDispatcher compares against to recognize in-app links.
 */
package url.router

object AppScheme {
    val scheme = "merchant"
}
