/*
 * Runs every edit through limit in afterTextChanged: the text is first cut to the allowed decimals
 * and then clamped. The listener is called only when the text needed no rewrite, so each rewrite
 * is reported once, on the pass it triggers. Setters change the rules for the next edit only and
 * do not touch the text already shown.
 */
package com.obvelio.business.weight.edittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Number field: cuts the text to decimalPlaces decimals, keeps a typed number within
 * [minNum, maxNum] and reports every new value. Empty or unreadable text reads as 0.
 */
class DecimalPointLimitEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    interface OnValueChangeListener {
        fun valueChange(currentValue: Double)
    }

    /**
     * By default two decimals and a minimum of 0 apply.
     */
    private var decimalPlaces = 2
    private var maxNum = Double.MAX_VALUE
    private var minNum = 0.0
    private var onValueChangeListener: OnValueChangeListener? = null

    /** The number the field shows. */
    val inputNum: Double
        get() = text?.toString()?.toDoubleOrNull() ?: 0.0

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                limit(s)
            }
        })
    }

    fun setDecimalPlaces(decimalPlaces: Int) {
        this.decimalPlaces = decimalPlaces
    }

    fun setMaxNum(maxNum: Double) {
        this.maxNum = maxNum
    }

    fun setMinNum(minNum: Double) {
        this.minNum = minNum
    }

    fun setOnValueChangeListener(listener: OnValueChangeListener?) {
        onValueChangeListener = listener
    }

    private fun limit(s: Editable) {
        var str = s.toString()
        val dot = str.indexOf('.')
        // For example, "12.3456" with 2 places: dot is 2 and 7 - 2 - 1 = 4 is more than 2, so the
        // text is cut to "12.34". With 0 places the dot is dropped too, giving "12".
        if (dot >= 0 && str.length - dot - 1 > decimalPlaces) {
            str = str.substring(0, if (decimalPlaces > 0) dot + 1 + decimalPlaces else dot)
        }
        val value = str.toDoubleOrNull()
        // With maxNum 100, typing 123.4 gives format(100.0), which is "100". Text that does not
        // parse, such as "" or "-", is never clamped, and it is reported as 0.
        if (value != null && (value > maxNum || value < minNum)) {
            str = format(maxOf(minNum, minOf(maxNum, value)))
        }
        if (str != s.toString()) {
            // The replaced text comes back through this watcher, which then reports it.
            s.replace(0, s.length, str)
            return
        }
        onValueChangeListener?.valueChange(value ?: 0.0)
    }

    private fun format(value: Double): String =
        BigDecimal.valueOf(value).setScale(maxOf(decimalPlaces, 0), RoundingMode.DOWN)
            .stripTrailingZeros().toPlainString()
}
