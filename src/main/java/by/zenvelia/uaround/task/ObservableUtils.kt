/*
 * Adds helpers that deliver Observable results on the Android main thread and turn every failure
 * into an ExceptionWrapper before calling the caller's error lambda.
 */
package by.zenvelia.uaround.task

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.net.UnknownHostException

import org.json.JSONObject

import retrofit2.HttpException

fun <T> Observable<T>.toFront(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.request(result: (result: T) -> Unit, error: (e: ExceptionWrapper) -> Unit): Disposable =
        this.toFront().subscribe({ result(it) }, {
            try {
                when {
                    it is HttpException -> {
                        val errorResult = try {
                            // Example: status 401 with body {"message":"Bad
                            // token","error":"Unauthorized"} gives "Bad token, Unauthorized, "
                            // plus the status text, with code 401. A missing key adds an empty
                            // string, and an unreadable or non-JSON body falls back to the status
                            // text alone.
                            val json = JSONObject(it.response()?.errorBody()?.string())
                            json.optString("message") + ", " + json.optString("error") + ", " + it.message()
                        } catch (e: Exception) {
                            it.message()
                        }
                        error(ExceptionWrapper(errorResult, it.code()))
                    }
                    it is UnknownHostException -> {
                        // A host lookup failure gets code 999 and the default message if it has
                        // none; other errors get code 0.
                        it.message?.let {
                            error(ExceptionWrapper(it, 999))
                        } ?: error(ExceptionWrapper(code = 999))
                    }
                    else -> it.message?.let {
                        error(ExceptionWrapper(it))
                    } ?: error(ExceptionWrapper())
                }
            } catch (e: Exception) {
                // An exception thrown while mapping, including one from the error lambda itself,
                // is wrapped by its message and passed to error.
                error(ExceptionWrapper(e))
            }
        })

/**
 * The same as the extension above, for callers that pass the observable first. Both would have
 * the same JVM signature, so this one takes another JVM name.
 */
@JvmName("requestOf")
fun <T> request(observable: Observable<T>, result: (result: T) -> Unit, error: (e: ExceptionWrapper) -> Unit): Disposable =
        observable.request(result, error)
