/*
 * Creates Retrofit service proxies once per interface, caching them by canonical name. It also
 * provides onCallback extensions that pass an Observable through ResponseTransformer into a
 * ResponseObserver. The fuller overload optionally shows a loading dialog and forwards results to
 * optional lambdas. It toasts failure messages and dismisses the dialog in onEnd.
 */
package com.jallelin.common.ccc.net

import android.app.Dialog
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.jallelin.common.ApiService
import com.jallelin.common.ccc.net.exception.ApiException
import com.jallelin.common.ccc.utils.ToastUtils
import io.reactivex.Observable


object RepositoryManager : IRepositoryManager {

    private val serviceCache = HashMap<String?, Any>()

    override fun <T> obtainService(service: Class<T>): T {
        val key = service.canonicalName
        if (!serviceCache.containsKey(key)) {
            val apiService = RetrofitClient.instance.retrofit.create(service)
            // A class with no canonical name, such as an anonymous or local one, is never cached,
            // so a new proxy is created on every call.
            if (key != null) {
                serviceCache[key] = apiService!!
            }
            return apiService
        }
        return serviceCache[key] as T
    }

    override fun getApiService(): ApiService {
        return this.obtainService(ApiService::class.java)
    }

}

/**
 * 网络数据请求入口
 */

/**
 * 异步调用入口
 */
fun <T> Observable<T>.onCallback(responseObserver: ResponseObserver<T>) {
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
    // The dialog is shown before subscribing and is hidden only from onEnd.
    if (loadingDialog != null) {
        loadingDialog.show()
    }

    // Only a context that is itself a LifecycleOwner is passed on; any other context gives null.
    val responseObserver = object : ResponseObserver<T>(context as? LifecycleOwner) {
        override fun onSuccess(response: T) {
            successFun?.invoke(response)
        }

        // failFun runs before the toast. The toast is skipped when isShowToast is false or the
        // message is null or empty.
        override fun onFail(e: ApiException) {
            failFun?.invoke(e)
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
