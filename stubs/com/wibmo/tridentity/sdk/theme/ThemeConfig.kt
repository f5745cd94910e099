/*
 * Stand-in for the theme classes of the on-device biometric authentication SDK (not served by any
 * registry here), in the constructor forms that BiometricParamsMapper uses.
 */
package com.wibmo.tridentity.sdk.theme

data class ThemeConfig(val uiCustomization: UICustomization? = null)

data class UICustomization(
    val labelCustomization: LabelCustomization? = null,
    val buttonCustomization: ButtonCustomization? = null,
    val toolbarCustomization: ToolbarCustomization? = null
)

data class LabelCustomization(
    val headingCustomization: HeadingContentCustomization? = null,
    val subHeadingCustomization: SubHeadingCustomization? = null
)

data class HeadingContentCustomization(val textColor: String? = null, val fontSize: Float? = null, val fontName: String? = null)

data class SubHeadingCustomization(val textColor: String? = null, val fontSize: Float? = null, val fontName: String? = null)

data class ButtonCustomization(
    val primaryButtonCustomization: PrimaryButtonCustomization? = null,
    val buttonCornerRadius: Int? = null,
    val fontSize: Float? = null,
    val fontName: String? = null,
    val buttonTextTransform: String? = null
)

data class PrimaryButtonCustomization(val enabledBackgroundColor: String? = null, val enabledTextColor: String? = null)

data class ToolbarCustomization(
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val fontSize: Float? = null,
    val fontName: String? = null
)
