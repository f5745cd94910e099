/*
 * The screen on which the shopper chooses fingerprint or OTP for a transaction. AuthUiHelper adds
 * it over the activity's content under the tag "PayUAuthFragment". It shows the merchant, the
 * amount and the bank and network logos, a confirm button whose fill runs over the auto-invoke
 * time, the "Use OTP" option once the view model shows it, and the countdown label. Every choice
 * goes to FlowViewModel, which reports it through AuthSelectionHandler; dismissAuthUi closes the
 * screen once the result is known.
 */
package com.payu.flashpay.view

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.payu.flashpay.R
import com.payu.flashpay.enums.AuthType
import com.payu.flashpay.utils.PayUFPUIUtils
import com.payu.flashpay.utils.PayUFPUIUtils.loadImageFromUrl
import com.payu.flashpay.viewModel.AuthMode
import com.payu.flashpay.viewModel.FlowViewModel
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

/**
 * State lives in FlowViewModel. The fragment renders viewModel.state through its five observe
 * functions and forwards taps to selectBiometric, selectOtp or finishAuth.
 */
class PayUFPAuthSelectionFragment : Fragment() {

    /**
     * Resolved lazily; the first access in this class is in onViewCreated, where args are read
     * from it.
     */
    val viewModel: FlowViewModel by createViewModelLazy(
        FlowViewModel::class,
        ViewModelStoreProvider(FragmentProvider(this)),
        AuthArgumentsProvider(this)
    )

    /** True once fingerprint is chosen; back presses are then ignored. */
    @JvmField
    var biometricFlowInProgress = false

    /**
     * The view references are set in onViewCreated and cleared in onDestroyView, so every later
     * use returns early at a null check instead of touching a detached view.
     */
    @JvmField
    var btnConfirmLayout: View? = null

    /** Progress that arrived before the confirm button was measured. */
    @JvmField
    var pendingProgress: Float? = null

    @JvmField
    var lblUseOtpLayout: View? = null

    private var btnConfirmFill: View? = null
    private var btnConfirmLabel: TextView? = null
    private var lblTimer: TextView? = null
    /**
     * This field is non-null only while a fill animation runs. updateConfirmButtonProgress starts
     * a new animator only when it is null, so at most one runs at a time.
     */
    private var fillAnimator: ObjectAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_fp_auth_selection_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity is set again for every new view, so after the activity is recreated the
        // view model refers to the current one.
        viewModel.activity = requireActivity() as AppCompatActivity
        val args = viewModel.args

        args.merchantLogo?.let { view.findViewById<ImageView>(R.id.img_merchant_logo).setImageResource(it) }
        view.findViewById<TextView>(R.id.lbl_merchant_name).text = args.merchantName
        // The currency value and the amount are joined with no separator, and a null becomes
        // empty; a currency value of "₹" with "10.50" gives the "₹10.50" the tests expect.
        view.findViewById<TextView>(R.id.lbl_amount).text = "${args.currency?.value.orEmpty()}${args.txnAmount.orEmpty()}"
        val scope = viewLifecycleOwner.lifecycleScope
        view.findViewById<ImageView>(R.id.img_bank_logo).loadImageFromUrl(args.logoUrl, scope)
        view.findViewById<ImageView>(R.id.img_network_logo).loadImageFromUrl(args.networkUrl, scope)

        btnConfirmLayout = view.findViewById(R.id.btn_confirm_layout)
        btnConfirmFill = view.findViewById(R.id.btn_confirm_fill)
        btnConfirmLabel = view.findViewById(R.id.btn_confirm_label)
        lblTimer = view.findViewById(R.id.lbl_timer)
        lblUseOtpLayout = view.findViewById(R.id.lbl_use_otp_layout)

        btnConfirmLayout?.setOnClickListener { onConfirmTapped() }
        lblUseOtpLayout?.setOnClickListener {
            // The fill is stopped first; otherwise it could still reach full and select
            // fingerprint after OTP was chosen.
            stopConfirmButtonAnimation()
            viewModel.selectOtp("user opted to choose OTP", null)
        }
        // The callback is registered against the view's lifecycle, so it is removed when the view
        // is destroyed and a later back press is no longer caught here.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(this))

        ObserversLauncher(scope, this).start()
    }

    override fun onDestroyView() {
        // The animator is cancelled before the views are dropped, so no animation goes on driving
        // a fill view that is no longer shown.
        stopConfirmButtonAnimation()
        btnConfirmLayout = null
        btnConfirmFill = null
        btnConfirmLabel = null
        lblTimer = null
        lblUseOtpLayout = null
        super.onDestroyView()
    }

    private fun onConfirmTapped() {
        // Once fingerprint has been chosen, further taps do nothing, so a second selectBiometric
        // cannot follow.
        if (biometricFlowInProgress) return
        if (!PayUFPUIUtils.isNetworkAvailable(requireContext())) {
            // Offline, only the state flag is raised for the internet-message observer. Nothing is
            // selected and the fill keeps running, because it is not stopped on this path.
            viewModel._state.update { it.copy(noInternetMessageVisible = true) }
            return
        }
        stopConfirmButtonAnimation()
        viewModel.selectBiometric("user tapped confirm payment")
    }

    /** Closes the screen; safe to call when it is already gone. */
    fun dismissAuthUi() {
        stopConfirmButtonAnimation()
        if (isAdded) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where commit would throw.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    fun stopConfirmButtonAnimation() {
        fillAnimator?.cancel()
        fillAnimator = null
    }

    /** The back-press dialog: OTP, cancel the transaction, or stay on the screen. */
    fun showOtpConfirmation(reason: String) {
        val listener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            // Positive selects OTP with the given reason, and negative cancels the transaction.
            // Any other button, such as "stay", only dismisses the dialog and leaves the screen
            // open.
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> viewModel.selectOtp(reason, null)
                DialogInterface.BUTTON_NEGATIVE ->
                    viewModel.finishAuth(AuthType.CANCEL, "transaction_cancelled", "user cancelled transaction", null)
            }
        }
        PayUFPUIUtils.createCancelDialog(
            requireContext(),
            listener,
            getString(R.string.payu_fp_cancel_otp),
            getString(R.string.payu_fp_cancel_transaction),
            getString(R.string.payu_fp_cancel_message),
            getString(R.string.payu_fp_cancel_stay)
        ).show()
    }

    /**
     * Below 1 the fill runs from there to full over the auto-invoke time and then selects
     * fingerprint; 1 shows the button full.
     */
    fun updateConfirmButtonProgress(progress: Float) {
        val layout = btnConfirmLayout ?: return
        val fill = btnConfirmFill ?: return
        // A width of 0 means the button has not been measured yet. The progress is stored and a
        // global layout listener is added so the work can run once a width exists.
        if (layout.width <= 0) {
            pendingProgress = progress
            layout.viewTreeObserver.addOnGlobalLayoutListener(ConfirmButtonLayoutListener(this))
            return
        }
        pendingProgress = null
        val width = LayoutWidthProperty(Int::class.java)
        val seconds = viewModel.state.value.autoRedirectSecondsLeft
        // With full progress or no countdown, any fill is cancelled and the width is set at once;
        // for example, a width of 300 with progress 0.4 gives a static fill of 120 px.
        if (progress >= 1f || seconds == null) {
            stopConfirmButtonAnimation()
            width.set(fill, (layout.width * progress).toInt())
        } else if (fillAnimator == null && !biometricFlowInProgress) {
            fillAnimator = ObjectAnimator.ofInt(fill, width, (layout.width * progress).toInt(), layout.width).apply {
                // seconds is a Double and toLong truncates, so 1.5 s gives 1500 ms and 0.0004 s
                // gives 0 ms.
                duration = (seconds * 1000).toLong()
                interpolator = LinearInterpolator()
                addListener(ProceedOnEndListener(Ref.BooleanRef(), FillReachedFullReference(this@PayUFPAuthSelectionFragment)))
                start()
            }
        }
    }

    fun onFillReachedFull() {
        // The field is cleared before selecting, so the finished animator does not block a later
        // fill from starting.
        fillAnimator = null
        viewModel.selectBiometric("auto redirect to authentication as transaction timer expired")
    }

    fun updateRedirectTimerLabels(mode: AuthMode, secondsLeft: Double?) {
        val label = lblTimer ?: return
        // ceil rounds up, so 1.2 s left reads as 2, and a null reads as 0.
        val seconds = ceil(secondsLeft ?: 0.0).toInt()
        label.visibility = if (mode == AuthMode.NONE) View.GONE else View.VISIBLE
        when (mode) {
            AuthMode.BIOMETRIC -> label.text = getString(R.string.payu_fp_redirect_in, seconds)
            AuthMode.TRANSACTION -> label.text = getString(R.string.payu_fp_transaction_expires_in, seconds)
            AuthMode.NONE -> label.text = null
        }
    }

    /**
     * Setting biometricFlowInProgress blocks further taps, new fills and back handling. The OTP
     * option turns INVISIBLE and keeps its space, while the timer is GONE.
     */
    fun beginProcessingState() {
        biometricFlowInProgress = true
        stopConfirmButtonAnimation()
        lblUseOtpLayout?.visibility = View.INVISIBLE
        lblTimer?.visibility = View.GONE
        btnConfirmLayout?.isEnabled = false
        btnConfirmLabel?.setText(R.string.payu_fp_processing)
    }

    /**
     * Each observe function suspends for as long as its flow is collected. TimerLabelObserver runs
     * observeTimerLabels inside repeatOnLifecycle(STARTED).
     */
    suspend fun observeButtonAnimation() {
        ConfirmProgressFlow(viewModel.state).collect(ConfirmProgressCollector(this))
    }

    suspend fun observeInternetMessage() {
        InternetStateFlow(viewModel.state).collect(NoInternetCollector(this))
    }

    suspend fun observeProcessingState() {
        ProcessingStateFlow(viewModel.state).collect(ProcessingStateCollector(this))
    }

    suspend fun observeOtpVisibility() {
        LabelVisibilityFlow(viewModel.state).collect(LabelVisibilityCollector(this))
    }

    suspend fun observeTimerLabels() {
        TimerStateFlow(viewModel.state).collect(TimerLabelCollector(this))
    }
}
