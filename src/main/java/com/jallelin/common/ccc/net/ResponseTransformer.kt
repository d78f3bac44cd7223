/*
 * Applies a shared pipeline to a request stream: any BaseBean whose code is not 200 becomes a
 * ServerException, work runs on the io scheduler, and results arrive on the main thread. Every
 * error is then replaced by what ExceptionHandler.handleException returns.
 */
package com.jallelin.common.ccc.net

import com.jallelin.common.ccc.net.exception.ExceptionHandler
import com.jallelin.common.ccc.net.exception.ServerException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * 真实结果转换发射器
 */
class ResponseTransformer<Stream> : ObservableTransformer<Stream, Stream> {
    override fun apply(upstream: Observable<Stream>): ObservableSource<Stream> {
        // The stream is resubscribed at most once, and only when ExceptionHandler.isRetry accepts
        // the error.
        return upstream
            .map { response ->

                if (response is BaseBean<*> && response.code != 200) {
                    // For example, a BaseBean with code 500 is thrown here, which sends it through
                    // retry and onErrorResumeNext instead of onNext.
                    throw ServerException(response)
                }

                response

            }.retry(1) { ExceptionHandler.isRetry(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Function<Throwable, ObservableSource<Stream>> { throwable ->
                Observable.error(
                    ExceptionHandler.handleException(
                        throwable
                    )
                )
            })
    }
}
