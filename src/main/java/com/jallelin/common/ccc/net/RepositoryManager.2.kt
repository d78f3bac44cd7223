package com.jallelin.common.ccc.net

import android.app.Dialog
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.jallelin.common.ccc.net.exception.ApiException
import com.jallelin.common.ccc.utils.ToastUtils
import io.reactivex.Observable

/**
 * 网络数据请求入口
 */

/**
 * 异步调用入口
 */
fun <T> Observable<T>.onCallback(responseObserver: ResponseObserver<T>) {
    // The observer here has no lifecycle owner, so the request is not disposed automatically when
    // a screen is destroyed.
    this.compose(ResponseTransformer<T>())
        .subscribe(responseObserver)
}


/**
 * 异步调用入口
 */
fun <T> Observable<T>.onCallback(
    context: Context?,
    loadingDialog: Dialog? = null,
    isShowToast: Boolean = true,
    completeFun: (() -> Unit)? = null,
    failFun: ((ApiException) -> Unit)? = null,
    successFun: ((T) -> Unit)? = null
): ResponseObserver<T> {
    // The dialog is shown before subscribing and dismissed in onEnd, so it stays up for the whole
    // request.
    if (loadingDialog != null) {
        loadingDialog.show()
    }

    // A context that is not a LifecycleOwner gives a null owner, so the request is never disposed
    // automatically on destroy.
    val responseObserver = object : ResponseObserver<T>(context as? LifecycleOwner) {
        override fun onSuccess(response: T) {
            successFun?.invoke(response)
        }

        override fun onFail(e: ApiException) {
            failFun?.invoke(e)
            // failFun runs before the toast. An empty or null message shows no toast.
            if (isShowToast) {
                if (!e.msg.isNullOrEmpty()) {
                    ToastUtils.showShort(e.msg)
                }
            }
        }

        override fun onEnd() {
            completeFun?.invoke()
            loadingDialog?.dismiss()
        }
    }

    this.compose(ResponseTransformer<T>())
        .subscribe(responseObserver)

    return responseObserver
}
