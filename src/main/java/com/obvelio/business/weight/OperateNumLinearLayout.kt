/*
 * Quantity stepper built in code as a horizontal row of a reduce button, a numeric edit box and an
 * add button. Layout attributes size the edit box before the children are created, and the button
 * enabled states are refreshed after each change. Button clicks move currentNum by gear and write
 * it into the edit box. Typed edits come back through the edit box's value callback, which updates
 * currentNum, the buttons and numChangeListener.
 */
package com.obvelio.business.weight

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.obvelio.business.R
import com.obvelio.business.util.TextUtil
import com.obvelio.business.weight.edittext.DecimalPointLimitEditText
import com.obvelio.business.util.dp

/**
 *@Describe 操作数量的组件
 */

class OperateNumLinearLayout : LinearLayout {
    /**减少商品*/
    lateinit var reduceView: AppCompatImageView
        private set
    /**编辑数量*/
    lateinit var editView: DecimalPointLimitEditText
        private set
    /**添加商品*/
    lateinit var addView: AppCompatImageView
        private set
    /**当前数量*/
    var currentNum = 0.0
    /**最小化数量*/
    var minNum = 0.0
    /**最大数量*/
    var maxNum = 999.0
    /**点击档位*/
    var gear = 1.0
    /**数量发生变化监听*/
    var numChangeListener:((num:Double)-> Unit)?=null

    /**编辑框宽度*/
    private var editWidth = 44.dp
    /**编辑框高度*/
    private var editHeight = 33.dp
    /**编辑框字体大小*/
    private var editTextSize = 16f


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        // Attributes are read first because addEditView uses editWidth, editHeight and
        // editTextSize.
        initialize(context, attrs)
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addReduceView()
        addEditView()
        addAddView()
        // This runs after all three children exist because it touches the lateinit reduceView and
        // addView. With currentNum 0 and minNum 0, reduce starts disabled.
        setBtnStatus()
        initAction()
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.OperateNumLinearLayout)
        editWidth = array.getDimensionPixelSize(R.styleable.OperateNumLinearLayout_oeWidth, editWidth)
        editHeight = array.getDimensionPixelSize(R.styleable.OperateNumLinearLayout_oeHeight, editHeight)
        // The text size is read as a pixel dimension; the default is 16sp in pixels.
        editTextSize = array.getDimensionPixelSize(R.styleable.OperateNumLinearLayout_oeTextSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, editTextSize, resources.displayMetrics).toInt()).toFloat()
        // The TypedArray is handed back once the three sizes have been read.
        array.recycle()
    }

    /**添加减小布局*/
    private fun addReduceView() {
        reduceView = AppCompatImageView(context)
        reduceView.setImageResource(R.drawable.selector_reduce_bg)
        reduceView.setPadding(8.dp, 0, 8.dp, 0)
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        addView(reduceView, layoutParams)
    }

    /**添加编辑布局*/
    private fun addEditView() {
        val typeFace = TextUtil.getOswaldBoldTypeface(context)
        editView = DecimalPointLimitEditText(context)
        editView.setPadding(0, 0, 0, 0)
        editView.setText("0")
        editView.setDecimalPlaces(0)
        editView.inputType =InputType.TYPE_CLASS_NUMBER
        editView.gravity =Gravity.CENTER
        // The pixel unit is used because initialize already stored editTextSize in pixels.
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize)
        // The edit box receives the values held at construction, 999 and 0; later assignments to
        // maxNum or minNum change only the button states.
        editView.setMaxNum(maxNum)
        editView.setMinNum(minNum)
        editView.setBackgroundResource(R.drawable.shape_trans_f5f5f5_4)
        editView.typeface = typeFace
        val layoutParams = LinearLayout.LayoutParams(editWidth, editHeight)
        addView(editView, layoutParams)
    }

    /**添加增加布局*/
    private fun addAddView() {
        addView = AppCompatImageView(context)
        addView.setImageResource(R.drawable.selector_add_bg)
        addView.setPadding(8.dp, 0, 8.dp, 0)
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        addView(addView, layoutParams)
    }

    private fun initAction() {
        //点击减的时候
        reduceView.setOnClickListener {
           // Neither click handler clamps the value; the range is kept by setBtnStatus disabling
           // the button at a bound.
           currentNum -= gear
            setNum()
        }
        //点击增加的时候
        addView.setOnClickListener {
            currentNum += gear
            setNum()
        }
        /**监听数量变化*/
        editView.setOnValueChangeListener(object : DecimalPointLimitEditText.OnValueChangeListener {
            override fun valueChange(currentValue: Double) {
                // Typed edits update currentNum here, and this is the only path that calls
                // numChangeListener. Button clicks reach it only if setText makes the edit box
                // report a value change.
                currentNum = currentValue
                setBtnStatus()
                numChangeListener?.invoke(currentNum)
            }
        })
    }
    /**设置数量*/
    private fun setNum() {
        // Double.toString writes a whole number with a decimal part, so clicking add from 1 with
        // gear 1 puts "2.0" in the box.
        editView.setText(currentNum.toString())
        setBtnStatus()
    }

    /**设置增减的当钱状态*/
    private fun setBtnStatus() {
       // With min 0 and max 999, reduce is disabled at 0 and add at 999.
       reduceView.isEnabled = currentNum > minNum
        addView.isEnabled = currentNum < maxNum
    }
}
