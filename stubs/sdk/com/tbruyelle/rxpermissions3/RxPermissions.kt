// Replacement for RxPermissions (com.tbruyelle.rxpermissions3, no registry serves it), on the app's
// RxJava2: request() emits true when all are granted, asking the activity for the missing ones.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.create { emitter ->
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            emitter.onNext(true)
            emitter.onComplete()
        } else {
            val fragment = RxPermissionsFragment()
            activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
            fragment.request(arrayOf(*permissions)) {
                emitter.onNext(it)
                emitter.onComplete()
            }
        }
    }
}

/** Headless fragment that asks for the permissions and removes itself when answered. */
class RxPermissionsFragment : Fragment() {

    private var onResult: ((Boolean) -> Unit)? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        onResult?.invoke(result.isNotEmpty() && result.values.all { it })
    }

    fun request(permissions: Array<String>, onResult: (Boolean) -> Unit) {
        this.onResult = onResult
        launcher.launch(permissions)
    }
}
