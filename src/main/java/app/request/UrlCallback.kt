/*
 * The key passed back is the one the request was made with, so one callback can serve several
 * requests.
 */
package app.request

/**
 * The answer to a request, on the main thread: the raw body on success, or the server's (or the
 * network's) message and code.
 */
interface UrlCallback {
    fun onSuccess(key: String, result: String)

    fun onError(key: String, error: String, code: Int)
}
