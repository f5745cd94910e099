/*
 * Downloads an image with HttpURLConnection and decodes it with BitmapFactory, disconnecting on
 * every path and turning any Exception into a null result.
 */
package com.payu.flashpay.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Loads a bitmap from a remote URL without external image libraries.
 */
internal class BitmapUrlLoader(private val url: String) {

    suspend fun load(): Bitmap? {
        var connection: HttpURLConnection? = null
        return try {
            val loadedUrl = URL(url)
            connection = loadedUrl.openConnection() as HttpURLConnection
            connection.connect()
            val input: InputStream = connection.inputStream
            // decodeStream also yields null for bytes it can't decode, so a null from load covers
            // both failed requests and unreadable images.
            val bitmap = BitmapFactory.decodeStream(input)
            connection.disconnect()
            return bitmap
        } catch (_: Exception) {
            connection?.disconnect()
            null
        } catch (e: Throwable) {
            connection?.disconnect()
            throw e
        }
    }

}
