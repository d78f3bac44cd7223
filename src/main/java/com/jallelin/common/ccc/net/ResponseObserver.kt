/*
 * Base RxJava observer that hands each item to onSuccess and then onEnd. It turns a
 * ServerException or ApiException into an onFail call followed by onEnd, while any other error
 * reaches only onEnd. When an owner is given, its ON_DESTROY event disposes the subscription.
 */
package com.jallelin.common.ccc.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.jallelin.common.ccc.net.exception.ApiException
import com.jallelin.common.ccc.net.exception.ServerException
import com.jallelin.common.ccc.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 网络请求回调
 */
abstract class ResponseObserver<T>(private val owner: LifecycleOwner?) : Observer<T>, IResponseObserver<T>,
    LifecycleObserver {
    private var disposable: Disposable? = null
    override fun onSubscribe(d: Disposable) {
        disposable = d
        try {
            // Registering with the owner lets onDestroy dispose this subscription; a null owner
            // skips the binding.
            owner?.lifecycle?.addObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onComplete() {

    }

    override fun onNext(t: T) {
        onSuccess(t)
        onEnd()
    }

    override fun onError(e: Throwable) {
        if (e is ServerException) {
            LogUtils.e("服务器返回" + e.response.code + "错误:", e.response.msg.toString())

            RetrofitClient.onServerExceptionListener?.onServerExc(e.response)

            // The server code and message are copied into an ApiException, so onFail always
            // receives one error type.
            val apiException = ApiException(e, e.response.code)
            apiException.msg = e.response.msg
            onFail(apiException)
        } else if (e is ApiException) {
            LogUtils.e("result error:", "${e.msg} (${e.throwable})")
            onFail(e)
        }
        onEnd()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        try {
            owner?.lifecycle?.removeObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Disposing stops further callbacks once the owner is destroyed, and clearing the field
        // keeps a second call harmless.
        if (disposable != null) {
            disposable!!.dispose()
            disposable = null
        }
    }
}
