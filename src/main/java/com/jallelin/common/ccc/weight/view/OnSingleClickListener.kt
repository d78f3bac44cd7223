package com.jallelin.common.ccc.weight.view

import android.view.View

/**
 * 类描述：单点及最后一次点击监听接口
 */
interface OnSingleClickListener {
    /**
     * 单点事件
     */
    fun onSingleClick(v : View)

    /**
     * 最后一次点击事件
     */
    fun onLastClick(v : View){

    }
}
