/*
 * Shows a fixed layout whose only behaviour is a back icon that closes the screen; initData does
 * nothing, so no data is loaded.
 */
package com.telderix.jdcjcgwzniu.ui.activity

import android.os.Bundle
import android.widget.ImageView
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R

class OneHundredActivity: BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_onehundred
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivBack).setOnSingleClickListener {
            finish()
        }
    }

    override fun initData() {

    }
}
