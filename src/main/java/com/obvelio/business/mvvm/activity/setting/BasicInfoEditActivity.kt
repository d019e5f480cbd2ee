/*
 * Lets the user edit one profile text field and hands the trimmed text back to the launching
 * activity as an activity result. start() puts the field type and current text into the Intent and
 * launches for a result. initData reads the type, sets the title, hint, line count and maximum
 * length, and then initEditText loads the passed text, opens the keyboard and places the cursor.
 * Tapping Save returns the text under EDIT_CONTENT with RESULT_OK. The type delegate throws if it
 * is read before initData assigns it, so Save relies on initData having run.
 */
package com.obvelio.business.mvvm.activity.setting

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.obvelio.business.R
import com.obvelio.business.util.TextUtil
import com.obvelio.lib_core.base.activity.BaseConfigActivity
import com.obvelio.lib_core.util.ToastUtils
import kotlinx.android.synthetic.main.activity_basic_info_edit.*
import kotlin.properties.Delegates
import com.obvelio.business.util.dp

/**
 * des:基本信息  编辑页面
 */
class BasicInfoEditActivity : BaseConfigActivity() {

    /**
     * Each type constant picks one configuration branch in initData. The caller reads the result
     * text back under EDIT_CONTENT.
     */
    companion object {
        const val EDIT_WX_NUM = 1
        const val EDIT_NICK_NAME = 2
        const val EDIT_TB_STORE_NAME = 3
        const val EDIT_INTRODUCE = 4

        const val EDIT_CONTENT = "edit_content"

        @JvmStatic
        fun start(context: FragmentActivity, type: Int, text: String?, requestCode: Int) {
            val intent = Intent(context, BasicInfoEditActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("text", text)
            context.startActivityForResult(intent, requestCode)
        }
    }


    private var type: Int by Delegates.notNull()

    override fun initView() {
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // The text is trimmed, so "  ab " returns "ab". Only the nickname rejects empty or
            // whitespace-only input: a toast is shown and the screen stays open. The other types
            // can return an empty string.
            val content = etEdit.text.toString().trim()
            if (type == EDIT_NICK_NAME && content.isEmpty()) {
                ToastUtils.normal(R.string.pleaseInputNickName)
                return@setOnClickListener
            }

            val intent = Intent()
            intent.putExtra(EDIT_CONTENT,content)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_basic_info_edit

    override fun initData() {
        // A missing "type" extra falls back to EDIT_WX_NUM.
        type = intent.getIntExtra("type", EDIT_WX_NUM)

        // A type that matches none of the four branches keeps the layout's own defaults. The
        // limits are 20 characters for the WeChat number and store name, 10 for the nickname and
        // 300 for the introduction.
        when (type) {
            EDIT_WX_NUM -> {
                setTitle(R.string.wx_num_edit)
                etEdit.setHint(R.string.pleaseInputWxNum)
                etEdit.apply {
                    setLines(1)
                    filters = arrayOf<InputFilter>(LengthFilter(20))
                }
            }
            EDIT_NICK_NAME -> {
                setTitle(R.string.nick_name_edit)
                etEdit.setHint(R.string.pleaseInputNickName)
                etEdit.apply {
                    setLines(1)
                    filters = arrayOf<InputFilter>(LengthFilter(10))
                }
            }
            EDIT_TB_STORE_NAME -> {
                setTitle(R.string.TaoBao_store_name_edit)
                etEdit.setHint(R.string.pleaseInputTaoBaoShopName)
                etEdit.apply {
                    setLines(1)
                    filters = arrayOf<InputFilter>(LengthFilter(20))
                }
            }
            // The introduction branch sets no line count, so the field stays multi-line. Its
            // height is fixed at 130dp through the existing layoutParams.
            EDIT_INTRODUCE -> {
                setTitle(R.string.introduce_edit)
                etEdit.setHint(R.string.pleaseInputIntroduce)
                etEdit.apply {
                    filters = arrayOf<InputFilter>(LengthFilter(300))
                    layoutParams.height=130.dp
                }

            }
        }

        // This call must come after the branch above. setText runs the filters that are already
        // installed, so an incoming 12-character nickname is cut to 10.
        initEditText()
    }

    private fun initEditText() {
        val text = intent.getStringExtra("text")
        etEdit.setText(text)

        TextUtil.showSoftInputFromWindow(etEdit)
        // The cursor goes to an index equal to the trimmed length. That index is the end of the
        // text only when the text has no leading or trailing spaces.
        etEdit.setSelection(etEdit.text.toString().trim().length)
    }


}
