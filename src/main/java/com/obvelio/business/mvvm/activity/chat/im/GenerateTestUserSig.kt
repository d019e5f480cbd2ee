package com.obvelio.business.mvvm.activity.chat.im

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs the IM login on the device, for testing; a release build gets the UserSig from the server.
 */
object GenerateTestUserSig {
    /** Placeholder: the app id issued by the IM console. */
    const val SDKAPPID = 0

    /** Placeholder: the key issued with SDKAPPID. */
    private const val SECRETKEY = "YOUR_IM_SECRET_KEY"

    /** Validity of a sig in seconds (7 days). */
    private const val EXPIRETIME = 604800L

    fun genTestUserSig(userId: String): String {
        val time = System.currentTimeMillis() / 1000
        val content = "$SDKAPPID:$userId:$time:$EXPIRETIME"
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(SECRETKEY.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val sign = Base64.encodeToString(mac.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        return Base64.encodeToString("$content:$sign".toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
    }
}
