/*
 * Gives fragments one setup order. The view is inflated from getLayoutRes without attaching it to
 * the container, initView runs once the view exists, and lazyInit runs a single time at the first
 * resume while the fragment is not hidden.
 */
package com.jallelin.common.ccc.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jallelin.common.ccc.weight.LoadingDialog

/**
 * 描述：BaseFragment 懒加载，页面第一次可见时调用一次 lazyInit()
 */
abstract class BaseFragment : Fragment() {

    val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * Set before lazyInit runs and never reset, so later resumes skip it. A fragment hidden at its
     * first resume gets lazyInit only at a later resume that finds it shown.
     */
    private var isLoaded = false

    abstract fun getLayoutRes(): Int

    abstract fun initView()

    abstract fun lazyInit()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded && !isHidden) {
            isLoaded = true
            lazyInit()
        }
    }

    fun isVisibleToUser(): Boolean = isResumed && !isHidden
}
