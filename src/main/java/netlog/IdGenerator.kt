/*
 * Hands out business-flow ids (xid). Added to an OkHttp client it stamps each outgoing request
 * with a fresh id in the x-tid header, unless the request already carries one; the server echoes
 * the id back in its x-tid response header, which the error handlers log. When a reply brings no
 * xid, callers log a fresh id from the companion instead, under one of the names they use for it.
 * currentId is the id handed out last, which NetLogger stamps on entries that bring none.
 */
package netlog

import okhttp3.Interceptor
import okhttp3.Response
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class IdGenerator : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(HEADER) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header(HEADER, newId()).build())
    }

    companion object {
        private const val HEADER = "x-tid"

        private val lastId = AtomicReference<String?>(null)


        /**
         * A new 32-character hex id; it also becomes the current id.
         */
        fun newId(): String {
            val id = UUID.randomUUID().toString().replace("-", "")
            lastId.set(id)
            return id
        }

        /**
         * The id handed out last, or null before the first one.
         */
        fun currentId(): String? = lastId.get()
    }
}
