/*
 * Gathers stateless UI helpers for the flow's screens: asynchronous image loading, failure event
 * reporting, a themed cancel dialog builder, a connectivity check and a theme pass over supplied
 * views. applyTheme reads the shared SessionStore.theme once. It pushes fonts, colours, sizes and
 * text transform onto the views through the private helpers applyFont, applyFontSize and
 * parseColorOrNull, and through applyButtonBackground. Every colour goes through isValidColor
 * before Color.parseColor, so a malformed theme value is skipped rather than thrown.
 */
package com.payu.flashpay.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.LifecycleCoroutineScope
import com.payu.flashpay.R
import com.payu.flashpay.enums.EventLevel
import com.payu.flashpay.enums.EventPriority
import com.payu.flashpay.enums.EventStatus
import com.payu.flashpay.storage.SessionStore
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

/**
 * PayUFPUIUtils -
 *
 * A utility class that provides UI-related helper functions.
 */
object PayUFPUIUtils {

    /**
     * Exposed to Java as a plain static field through JvmField, so callers read and write it
     * without a getter or setter.
     */
    @JvmField
    var defaultDelayMs: Long = 0L

    /**
     * Loads an image from a URL into an [ImageView].
     */
    fun ImageView.loadImageFromUrl(
        imageUrl: String?,
        scope: LifecycleCoroutineScope
    ) {
        // Null or empty URLs return before any coroutine starts, so nothing is launched for them.
        if (imageUrl.isNullOrEmpty()) return
        // Runs in the given lifecycle scope, so the load is cancelled along with that lifecycle.
        scope.launch {
            loadBitmap(imageUrl, this@loadImageFromUrl)
        }
    }

    /**
     * Reports an error event to the SDK logger.
     */
    fun reportError(context: Context, message: String, error: Exception) {
        try {
            // Only an Activity context can be reported, because EventLogger.logEvent takes an
            // Activity; any other context returns silently.
            val activity = context as? Activity ?: return
            // Joins the message with the exception's simple class name and message, e.g. "Load
            // failed: IOException timeout"; a null exception message becomes an empty string.
            val data = EventLogger.pairsToJson("message" to "$message: ${error.javaClass.simpleName} ${error.message ?: ""}")
            val event = JSONObject().apply {
                put("event_key", "PayU_Cards_Transaction")
                put("event_value", "failed")
                put("error_code", 60)
                put("sdkTime", 0L.toString())
                put("data", data)
            }
            // Sent with high priority, error level and failed status; any exception here or while
            // building the event is swallowed by the catch below.
            EventLogger.postEvent(activity, event, EventPriority.High, EventLevel.Error, EventStatus.Failed)
        } catch (_: Exception) {
            // Failures while reporting are ignored
        }
    }

    /**
     * Creates an [AlertDialog.Builder] styled with the cancel dialog theme.
     *
     * @param context Context used to build the dialog.
     * @param listener Click listener for button actions.
     * @param positiveText Label for positive button.
     * @param negativeText Label for negative button.
     * @param message Optional dialog message.
     * @param neutralText Optional label for neutral button.
     */
    fun createCancelDialog(
        context: Context?,
        listener: DialogInterface.OnClickListener?,
        positiveText: String?,
        negativeText: String?,
        message: String?,
        neutralText: String?
    ): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context, R.style.PayU_FP_Cancel_Dialog)
        // Without a listener the builder keeps only the theme and gets no message or buttons,
        // since every button would share this one listener.
        if (listener != null) {
            message?.let {
                builder.setMessage(it)
            }
            // One listener serves all three buttons, so it must tell them apart by the which
            // argument, BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
            positiveText?.let { builder.setPositiveButton(it, listener) }
            negativeText?.let { builder.setNegativeButton(it, listener) }
            neutralText?.let { builder.setNeutralButton(it, listener) }
        }
        return builder
    }

    /**
     * Checks whether the device has an active network connection.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // From API 23 the active network's capabilities are checked; a missing network or
        // capabilities object counts as offline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork ?: return false
            val capabilities = cm.getNetworkCapabilities(network) ?: return false
            // Only Wi-Fi, cellular or Ethernet transports count as connected; a network with only
            // other transports returns false.
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }

        // Older API levels fall back to the NetworkInfo type; a null active network yields false.
        @Suppress("DEPRECATION")
        return when (cm.activeNetworkInfo?.type) {
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_WIFI,
            ConnectivityManager.TYPE_ETHERNET -> true

            else -> false
        }
    }

    /**
     * Accepts any string Color.parseColor understands, such as "#RRGGBB", "#AARRGGBB" or a name
     * like "red"; null or blank input is false without parsing.
     */
    internal fun isValidColor(colorString: String?): Boolean {
        if (colorString.isNullOrBlank()) return false
        return try {
            Color.parseColor(colorString)
            true
        } catch (_: Exception) {
            false
        }
    }

    fun applyTheme(
        lblMsg: TextView,
        lblDeregisterMessage: TextView,
        btnContinue: TextView?,
        btnContainerLayout: FrameLayout?,
        btnContainerInnerLayout: View?
    ) {
        // Every level of the theme is optional, so each lookup is null-safe and a missing section
        // leaves the views' current styling.
        val theme = SessionStore.theme
        val uiCustomization = theme?.uiCustomization
        val labelCustomization = uiCustomization?.labelCustomization
        val buttonCustomization = uiCustomization?.buttonCustomization
        val primaryButtonCustomization = buttonCustomization?.primaryButtonCustomization

        val heading = labelCustomization?.headingCustomization
        val subHeading = labelCustomization?.subHeadingCustomization
        val context = lblMsg.context

        applyFont(context, subHeading?.fontName, lblDeregisterMessage)
        applyFont(context, heading?.fontName, lblMsg)
        applyFont(context, buttonCustomization?.fontName, btnContinue)

        // Text colour comes from the primary button settings, while the button's font and size
        // come from the button settings one level up.
        parseColorOrNull(primaryButtonCustomization?.enabledTextColor)
            ?.let { color -> btnContinue?.setTextColor(color) }

        // Heading styles
        parseColorOrNull(heading?.textColor)?.let { color -> lblMsg.setTextColor(color) }
        // Sizes outside 11 to 19 sp are ignored, inclusive at both ends: 12 applies, while 10 or
        // 20 leaves the size unchanged.
        heading?.fontSize?.toFloat()
            ?.let { sp -> if (sp in 11f..19f) applyFontSize(sp, lblMsg) }

        // Sub-heading styles
        parseColorOrNull(subHeading?.textColor)
            ?.let { color -> lblDeregisterMessage.setTextColor(color) }
        subHeading?.fontSize?.toFloat()
            ?.let { sp -> if (sp in 11f..19f) applyFontSize(sp, lblDeregisterMessage) }

        buttonCustomization?.fontSize?.toFloat()?.let { sp ->
            if (sp in 11f..19f) applyFontSize(sp, btnContinue)
        }

        val enabledBgColor = primaryButtonCustomization?.enabledBackgroundColor
        // Validated here, which is what keeps enabledBgColor!! below from being null.
        if (PayUFPUIUtils.isValidColor(enabledBgColor)) {
            applyButtonBackground(
                container = btnContainerLayout,
                innerView = btnContainerInnerLayout,
                bgColor = enabledBgColor!!,
                radiusDp = buttonCustomization?.buttonCornerRadius,
                context = context
            )
        }


        // Matched case-insensitively through uppercasing, so "upper_case" works too; any other
        // value leaves allCaps and the text as they are.
        when (buttonCustomization?.buttonTextTransform?.uppercase(Locale.ROOT)) {
            "UPPER_CASE" -> btnContinue?.isAllCaps = true
            "LOWER_CASE" -> btnContinue?.apply {
                isAllCaps = false
                // Rewrites only the current text, so text set later is not lowered; allCaps is
                // cleared first so it does not override the lowercase text.
                text = text?.toString()?.lowercase(Locale.ROOT)
            }
        }
    }


    private fun applyFont(
        context: Context,
        fontPath: String?,
        vararg views: TextView?
    ) {
        if (fontPath.isNullOrBlank()) return
        val tf = try {
            // Removes every "assets/" segment because createFromAsset takes a path relative to the
            // assets folder, e.g. "assets/fonts/a.ttf" becomes "fonts/a.ttf".
            Typeface.createFromAsset(context.assets, fontPath.replace("assets/", ""))
        } catch (e: Exception) {
            Log.w("PayUFPUIUtils", "Could not load typeface from '$fontPath': ${e.message}")
            // A missing or unreadable font is logged and leaves the views' typeface untouched.
            null
        } ?: return
        views.forEach { it?.typeface = tf }
    }

    fun applyButtonBackground(
        container: FrameLayout?,
        innerView: View?,
        bgColor: String,   // e.g. "#0004FF"
        radiusDp: Int?,
        context: Context
    ) {
        if (!PayUFPUIUtils.isValidColor(bgColor)) return
        // Without a container nothing is drawn, not even the inner view.
        val container = container ?: return

        val baseColor = Color.parseColor(bgColor)
        // The radius defaults to 8 dp when null and is converted to pixels, e.g. 8 dp becomes 24
        // px at density 3.
        val radiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (radiusDp ?: 8).toFloat(),
            context.resources.displayMetrics
        )

        val outerDrawable = GradientDrawable().apply {
            // Alpha is replaced with 128 of 255, so the frame is about half transparent whatever
            // alpha the input had; the inner view below gets the same colour fully opaque with the
            // same radius.
            setColor(ColorUtils.setAlphaComponent(baseColor, 128))  // translucent
            cornerRadius = radiusPx
        }
        container.background = outerDrawable

        innerView?.let { v ->
            val innerDrawable = GradientDrawable().apply {
                setColor(baseColor)
                cornerRadius = radiusPx
            }
            v.background = innerDrawable
        }
    }

    private fun applyFontSize(spSize: Float, vararg views: TextView?) {
        views.forEach { it?.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize) }
    }

    private fun parseColorOrNull(value: String?): Int? {
        // Returns null instead of throwing for null or unparseable input, so callers can chain
        // ?.let.
        return value?.takeIf { PayUFPUIUtils.isValidColor(it) }?.let { Color.parseColor(it) }
    }


    fun isActivityGone(activity: Activity): Boolean {
        // True once finish() has been called or once the activity is destroyed.
        return activity.isFinishing || activity.isDestroyed
    }
}
