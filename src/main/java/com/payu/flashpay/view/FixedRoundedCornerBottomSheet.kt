/*
 * Base for bottom sheets that the user cannot dismiss by touch, swipe or back. Subclasses provide
 * only a layout id, which onCreateView inflates. The dialog is created with taps outside disabled
 * and hiding turned off. After each start, the material sheet container gets a rounded background
 * clipped to its outline.
 */
package com.payu.flashpay.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.flashpay.R

abstract class FixedRoundedCornerBottomSheet : BottomSheetDialogFragment() {
    // Subclasses supply their layout through this instead of onCreateView
    abstract fun getLayoutId(): Int

    override fun getTheme(): Int = R.style.PayU_FP_BaseBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setCanceledOnTouchOutside(false)
        // Stops the sheet from being dragged down to hidden.
        dialog.behavior.isHideable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Blocks cancel by back press and outside touch; subclasses must call super to keep this.
        setCancelable(false)
    }

    override fun onStart() {
        super.onStart()
        applyRoundedCorners()
    }

    /**
     * Called from onStart, once the dialog has its content; returns without change if the dialog
     * is not a BottomSheetDialog or the container is missing.
     */
    private fun applyRoundedCorners() {
        val bottomSheet =
            (dialog as? BottomSheetDialog)
                ?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return

        bottomSheet.setBackgroundResource(R.drawable.payu_fp_bottom_sheet_rounded_corner)
        // Clips child views to the rounded background's outline so their corners do not draw past
        // it.
        bottomSheet.clipToOutline = true
    }
}
