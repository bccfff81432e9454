/*
 * Shared Retrofit setup for the API classes: a builder with an RxJava2 call adapter, a fixed base
 * URL and an OkHttp client with 60-second timeouts. Its interceptor adds bearer token, JSON
 * content type and user agent headers to each request. Subclasses add their converter factory and
 * then build.
 */
package by.zenvelia.uaround.entity.retrofit

import android.os.Build
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

abstract class BaseAPI(val token: String) {

	private val timeout = 60L
	
	/**
	 * The builder is kept and mutated, so each converter factory added by a subclass call stays on
	 * it.
	 */
	protected var retrofitBuild: Retrofit.Builder

	init {
		val userAgent = "uaround.german-Android-${Build.VERSION.SDK_INT}/6.07"
		
		retrofitBuild = Retrofit.Builder().client(
				OkHttpClient.Builder().addInterceptor {chain ->
					val request = chain.request().newBuilder()
							.header("Authorization", "Bearer $token")
							.header("Content-Type", "application/json;charset=UTF-8")
							.header("User-Agent", userAgent)
							.build()
					chain.proceed(request)
				}.addInterceptor(HttpLoggingInterceptor().apply {
					// Bodies are logged in full, while the Authorization header value is redacted.
					level = HttpLoggingInterceptor.Level.BODY
					redactHeader("Authorization")
				}).connectTimeout(timeout, TimeUnit.SECONDS)
						.readTimeout(timeout, TimeUnit.SECONDS)
						.writeTimeout(timeout, TimeUnit.SECONDS)
						.build()
		)
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.baseUrl("https://uds.api.service.example/")
	}
}
