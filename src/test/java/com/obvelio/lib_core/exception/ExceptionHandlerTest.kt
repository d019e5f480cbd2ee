package com.obvelio.lib_core.exception

import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException

class ExceptionHandlerTest {
    private fun http(code: Int) = HttpException(Response.error<Any>(code, "".toResponseBody()))

    @Test
    fun transportErrorsBecomeCodedMessages() {
        val unauthorized = ExceptionHandler.handleException(http(401))
        assertEquals(401, unauthorized.code)
        assertEquals(ExceptionHandler.ERROR.HTTP_ERROR, ExceptionHandler.handleException(http(503)).code)
        assertEquals(ExceptionHandler.ERROR.NETWORD_ERROR, ExceptionHandler.handleException(ConnectException()).code)
        assertEquals("未知错误:null", ExceptionHandler.handleException(IllegalStateException()).msg)
    }
}
