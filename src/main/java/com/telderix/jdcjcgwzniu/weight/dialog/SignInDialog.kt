/*
 * Shows a sign-in dialog built from a list of day entries, each inflated into a cell whose look
 * depends on its isSign code, with cells placed in one of two rows. While building the cells,
 * onCreate stores the entry with isSign 0 in curSignData and clears alreadySigned. The button is
 * then either restyled as already signed, or on tap plays a video ad through AdUtils and then
 * calls signInApi. signInApi posts the entry's id with the user's uid and opens a
 * CongratulateGiftDialog with the returned redCoupons. It hands piggyBank and redCoupons to
 * callbackFun once that dialog calls back, and dismisses this dialog.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.AnimatorUtils
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.LoadingDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.net.bean.SignInListBean
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import kotlinx.android.synthetic.main.dialog_sign_in.*
import kotlinx.android.synthetic.main.item_sign_in.view.*

class SignInDialog(
    internal val activity: FragmentActivity,
    private val list: List<SignInListBean?>,
    internal val callbackFun: ((piggyBank: String?, redCoupons: String?) -> Unit),
) : BaseDialog(activity) {

    // Starts true and turns false only if some entry has isSign 0, so an empty or all-null list
    // leaves the button in its signed style.
    private var alreadySigned = true

    // Holds the last entry with isSign 0; it stays null when there is none, and then a tap on okTv
    // does nothing.
    internal var curSignData: SignInListBean? = null

    private var anim: ValueAnimator? = null

    internal val loadingDialog:LoadingDialog by lazy {
        LoadingDialog(context)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_in)
        window?.attributes?.let {
            it.dimAmount = 0.9f
            it.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        // Null items are skipped but still use up their index, so with a null at index 1 the entry
        // at index 4 still goes to lin2.
        list.forEachIndexed { index, item ->
            item?.let { data ->
                val itemView = layoutInflater.inflate(R.layout.item_sign_in, null)
                itemView.dayTv.text = data.title
                // Codes 1 and 3 share the open image with the check mark, 0 marks the entry to
                // sign now, and any other code only shows topImg.
                if (data.isSign == 3 || data.isSign == 1) {
                    itemView.topImg.setImageResource(R.mipmap.ic_sign_in_red_open)
                    itemView.iv_sign_true.visibility = View.VISIBLE
                    itemView.lotView.visibility = View.VISIBLE

                } else {

                    if(data.isSign == 0){
                        alreadySigned = false
                        curSignData = data
                        itemView.topImg.visibility = View.GONE
                        itemView.lotView.visibility = View.VISIBLE
                        itemView.signlotView.visibility = View.VISIBLE

                    }else{
                        itemView.topImg.visibility = View.VISIBLE

                    }
                }
                // Indices 0 to 3 fill lin1 and index 4 onward fills lin2.
                if (index < 4) {
                    findViewById<LinearLayout>(R.id.lin1).addView(itemView)
                } else {
                    findViewById<LinearLayout>(R.id.lin2).addView(itemView)

                }
            }
        }
        if (alreadySigned){
            okTv.background = ContextCompat.getDrawable(context,R.drawable.sign_bt_true)
            okTv.setTextColor(ContextCompat.getColor(context,R.color.color_white_a20))
            okTv.text = "已签到"
        }
        okTv.setOnSingleClickListener {
            curSignData?.run {
                UmengUtils.onEvent(context = context,"Sign_ad_C")
                AdUtils.adVideo(
                    activity, AdConfigs.AD_VIDEO_QD, this@SignInDialog.loadingDialog
                ) {
                    signInApi(curSignData!!)
                }
            }

        }
        // Stops any running animation so its callback no longer drives views after the dialog
        // closes.
        setOnDismissListener {
            anim?.cancel()
        }

        closeView.setOnClickListener {
            UmengUtils.onEvent(context = context,"Sign_close_C")
            this.dismiss()
        }
    }

    internal fun signInApi(signData: SignInListBean){
        anim?.cancel()
        // A null uid is sent as an empty string. The gift dialog is shown before this one is
        // dismissed, and callbackFun runs only from the gift dialog's own callback.
        apiService().signInApi(LoginUtils.uid ?: "",signData.id).onCallback(context) { result->
            CongratulateGiftDialog(activity, result.data?.redCoupons){
                callbackFun.invoke(result.data?.piggyBank,result.data?.redCoupons)
            }.show()
            dismiss()
        }
    }


    private fun startAnim(view: View) {
        // The keyframes go from 0 up to 0.3 and back to 0, so at 0.3 the view is scaled to 1.2 and
        // turned 6 degrees. Exceptions thrown while updating the view are swallowed.
        anim = AnimatorUtils.newValueAnimator(floatArrayOf(0f, 0.3f, 0f), 0, -1, 0, null, null) {
            try {
                if (!isShowing) {
                    anim?.cancel()
                } else {
                    view.pivotX = view.width / 2f
                    view.pivotY = view.height / 2f
                    view.scaleX = 0.9f + it
                    view.scaleY = 0.9f + it
                    view.rotation = 20 * it
                }
            } catch (e: Exception) {
            }
        }
        anim!!.start()

    }

}
