/*
 * Switches the end compound drawable whenever focus or text changes, and treats a finger lifted
 * over that drawable as a request to clear. The start, top and bottom drawables are passed through
 * unchanged each time.
 */
package com.obvelio.business.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.obvelio.business.R

/**
 * EditText with a clear (×) mark at its end while it has focus and text; a tap on the mark empties it.
 */
class ClearEditText : AppCompatEditText {

    /**
     * The bounds are set once here because setCompoundDrawables draws a drawable with the bounds
     * it already has.
     */
    private val clearDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.lb_ic_clear)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // The mark starts hidden, since a new field has neither focus nor text.
        setClearIconVisible(false)
        setOnFocusChangeListener { _, hasFocus -> setClearIconVisible(hasFocus && !text.isNullOrEmpty()) }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setClearIconVisible(hasFocus() && !s.isNullOrEmpty())
            }
        })
    }

    private fun setClearIconVisible(visible: Boolean) {
        val drawables = compoundDrawables
        setCompoundDrawables(drawables[0], drawables[1], if (visible) clearDrawable else null, drawables[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val end = compoundDrawables[2]
        // The end drawable fills the strip from width - totalPaddingRight to width - paddingRight.
        // For example, width 300, paddingRight 10 and a 24px drawable with no drawable padding
        // give x from 266 to 290.
        if (end != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - totalPaddingRight && event.x <= width - paddingRight
        ) {
            // Clearing fires afterTextChanged, which hides the mark. Returning true keeps super
            // from also handling this release.
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
