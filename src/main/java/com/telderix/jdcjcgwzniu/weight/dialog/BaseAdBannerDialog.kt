/*
 * Base for full-screen dialogs whose subclasses supply a layout id and view setup. onCreate sets
 * the shared frame layout, inflates the subclass layout into contentLayout, stretches the window
 * to match the screen with a 0.9 dim behind it, and finally calls initView. Touches outside do not
 * cancel the dialog. Subclasses override onDismiss for cleanup.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.weight.BaseDialog
import com.telderix.jdcjcgwzniu.R

/**
 * 带广告Banner布局的弹窗基类，子类布局填入 contentLayout
 *
 */
abstract class BaseAdBannerDialog @JvmOverloads constructor(
    protected val activity: FragmentActivity,
    private val adId: String? = null,
    private val umClickKey: String? = null,
    private val isFourBanner: Boolean = false
) : BaseDialog(activity, isNoReturn = false) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_base_ad_banner)
        setCanceledOnTouchOutside(false)
        // Every way out, back included, runs the subclass's onDismiss hook.
        setOnDismissListener { onDismiss() }
        // Passing contentLayout as the root attaches the inflated subclass layout to it.
        View.inflate(context, getLayoutRes(), findViewById<FrameLayout>(R.id.contentLayout))
        window?.let { window ->
            window.attributes?.let {
                it.dimAmount = 0.9f
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // Runs last, after inflation, so findViewById in subclasses finds their own views.
        initView()
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun initView()

    /**
     * Empty by default; the answer dialogs override it to cancel their countdowns.
     */
    open fun onDismiss() {

    }
}
