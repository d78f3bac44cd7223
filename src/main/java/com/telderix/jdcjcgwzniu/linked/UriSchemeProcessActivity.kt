/*
 * Reopens the app from an incoming intent. It fetches the package's own launch intent, copies the
 * incoming intent's flags onto it, starts it, and finishes itself on resume.
 */
package com.telderix.jdcjcgwzniu.linked

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class UriSchemeProcessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val launchIntent =
            packageManager.getLaunchIntentForPackage(packageName)
        if (null != launchIntent) {
            // The assignment replaces the launch intent's flags rather than merging them with the
            // incoming ones.
            launchIntent.flags = intent.flags
        }
        startActivity(launchIntent)
    }

    override fun onResume() {
        super.onResume()
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
