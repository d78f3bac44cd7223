/*
 * Finishes in onCreate right after the superclass call, so it closes without showing any content.
 */
package com.telderix.jdcjcgwzniu.linked

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MiddleActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

}
