/*
 * Wraps each OkHttp response body in a DownloadProgressResponseBody, so the listener is told of
 * every read along with the URL of the request that produced the response. A response with no body
 * is rebuilt with no body and reports nothing.
 */
package by.zenvelia.uaround.task.responses

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class DownloadProgressInterceptor(private val listener: DownloadProgressListener) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder()
                .body(originalResponse.body()?.let {
                    DownloadProgressResponseBody(it, originalResponse.request().url().toString(), listener)
                })
                .build()
    }
}
