/*
 * Stand-in for the PayU crash reporter (not served by any registry here). init installs, once per
 * process, an uncaught-exception handler that writes the crash to the Android log and then hands
 * it to the handler that was there before.
 */
package com.payu.crashlogger

import android.content.Context
import android.util.Log

object CrashManager {
    private var installed = false

    @JvmStatic
    fun init(context: Context) {
        synchronized(this) {
            if (installed) return
            installed = true
        }
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val app = context.applicationContext?.packageName ?: context.packageName
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            Log.e("PayUCrashLogger", "Crash in $app on thread ${thread.name}", error)
            previous?.uncaughtException(thread, error)
        }
    }
}
