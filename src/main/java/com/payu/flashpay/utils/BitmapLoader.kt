/*
 * Fetches an image off the main thread and shows it in the given view when fetching succeeds.
 */
package com.payu.flashpay.utils

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadBitmap(url: String, view: ImageView) {
    val bmp = withContext(Dispatchers.IO) { BitmapUrlLoader(url).load() } ?: return
    withContext(Dispatchers.Main) { view.setImageBitmap(bmp) }
}
