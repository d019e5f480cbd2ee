package com.obvelio.business.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * Now, in the form the server gives its times ("2021-01-02 03:04:05").
     */
    fun getCurrentTime_y1M1d1h1m1s1(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
}
