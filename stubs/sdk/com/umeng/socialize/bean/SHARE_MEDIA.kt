// Stand-in for Umeng share's platform enum (com.umeng.socialize, no registry serves it).
package com.umeng.socialize.bean

enum class SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ }
