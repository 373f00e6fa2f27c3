/*
 * Supplies the Retrofit instance used for file uploads, and a helper that reads the device serial
 * number. getClient builds a new OkHttp client on each call: it never retries after a connection
 * failure, uses HostDefaults timeouts in seconds and adds a logging interceptor at level NONE. It
 * pairs that client with Jackson JSON conversion and NetworkResponseAdapterFactory.
 * getSerialNumber reaches SystemProperties through reflection and reads several property keys in a
 * fixed order.
 */
package com.braberix.api.shared.networking.files

import android.os.Build
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.crapi.NetworkResponseAdapterFactory
import com.braberix.api.shared.networking.interceptors.sensitiveHttpLoggingInterceptor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object FileUploaderClient {
    fun getClient(): Retrofit {
        val loggingInterceptor = sensitiveHttpLoggingInterceptor(HttpLoggingInterceptor.Level.NONE)

        val client = okhttp3.OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .callTimeout(HostDefaults.HTTP_CLIENTS_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()

        return Retrofit.Builder()
            .baseUrl("https://files.vendor.example")
            .addConverterFactory(JacksonConverterFactory.create())
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .client(client)
            .build()
    }

    // Reads the device serial from the system properties, falling back to Build.SERIAL
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun getSerialNumber(): String {
        // SystemProperties is not in the public Android SDK, so it is reached by reflection. Any
        // failure to find or invoke it propagates as one of the declared exceptions.
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java)
        // A later source is read only while the value so far is blank by Util.isBlank, so the
        // first non-blank value wins. An empty string is returned when every source is blank.
        var serialNumber = get.invoke(c, "gsm.sn1") as String
        if (Util.isBlank(serialNumber)) serialNumber = get.invoke(c, "ril.serialnumber") as String
        if (Util.isBlank(serialNumber)) serialNumber = get.invoke(c, "ro.serialno") as String
        if (Util.isBlank(serialNumber)) serialNumber = get.invoke(c, "sys.serialnumber") as String
        if (Util.isBlank(serialNumber)) serialNumber = Build.SERIAL
        if (Util.isBlank(serialNumber)) serialNumber = ""

        return serialNumber
    }
}
