/*
 * Gives each screen one start-up order: the layout from getLayoutRes, then initView with the saved
 * state, then initData. Subclasses supply all three.
 */
package com.jallelin.common.ccc.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jallelin.common.ccc.weight.LoadingDialog

/**
 * 描述：BaseActivity 先设置 getLayoutRes()，再 initView()、initData()
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created on first access, with this activity as its context.
     */
    val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    abstract fun getLayoutRes(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        initView(savedInstanceState)
        initData()
    }
}
