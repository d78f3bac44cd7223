package com.jallelin.common.ccc.net

import com.jallelin.common.NoArg

/**
 * Holds device fields: an exit-device code, exit time and login device.
 */
@NoArg
data class ExpandBean(
    val exitDevice: Int?,
    val exitDeviceTime: String?,
    val loginDevice: String?
)
