/*
 * Shows a confirmation dialog with an optional title, message and up to two buttons, plus a fixed
 * line that opens the privacy policy page. The four texts travel through newInstance into the
 * fragment arguments and are read back in onCreate. Colours, the dismiss flag and click listeners
 * are set afterwards through chained setters that each return the same dialog. When the view is
 * built, initConfig hides each element whose text is empty and fills unset colours with defaults,
 * initData writes texts and colours into the views, and initAction sends all three clickable views
 * to onClick.
 */
package com.obvelio.business.common.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.obvelio.business.R;
import com.obvelio.business.mvvm.activity.web.WebActivity;
import com.obvelio.business.util.TextUtil;
import com.obvelio.lib_core.base.dialog.BaseDialogFragment;
import com.obvelio.lib_core.storage.MMKVUtils;
import com.obvelio.lib_core.util.ColorUtils;

/**
 * Describe:确认提示框
 */
public class PersonalInfoConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvLeftText;
    private View     mVBottomCenterLine;
    private TextView mTvRightText;
    private TextView mTvPrivate;

    private String mTitleText;
    private String mMessageText;
    private String mLeftText;
    private String mRightText;

    /**
     * A value of 0 means not set: initConfig replaces it with the layout default, so passing
     * colour 0 to a setter yields the default colour, not a transparent one.
     */
    private int    titleColor     = 0;
    private int    messageColor   = 0;
    private int    leftTextColor  = 0;
    private int    rightTextColor = 0;
    /**
     * Read only for the right button; the left button dismisses regardless of it.
     */
    boolean isClickDismiss = true;

    private OnLeftClickListener  mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;

    /**
     * Texts go into the arguments Bundle rather than fields, so onCreate can read them again when
     * Android recreates the fragment; colours and listeners set later live only in fields. A null
     * or empty text hides the matching view.
     */
    public static PersonalInfoConfirmDialog newInstance(String title, String message, String leftText, String rightText) {
        PersonalInfoConfirmDialog dialogFragment = new PersonalInfoConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("leftText", leftText);
        bundle.putString("rightText", rightText);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_person_info_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitleText   = bundle.getString("title");
            mMessageText = bundle.getString("message");
            mLeftText    = bundle.getString("leftText");
            mRightText   = bundle.getString("rightText");
        }
    }

    @Override
    protected void initView(View view) {
        mTvTitle           = view.findViewById(R.id.tv_title);
        mTvMessage         = view.findViewById(R.id.tv_message);
        mTvLeftText        = view.findViewById(R.id.tv_left);
        mVBottomCenterLine = view.findViewById(R.id.v_bottomCenterLine);
        mTvRightText       = view.findViewById(R.id.tv_right);
        mTvPrivate         = view.findViewById(R.id.tv_private);

        initConfig();
    }

    private void initConfig() {
        // Example: with no setTitleColor call, titleColor is still 0 here and becomes the white
        // resource; after setTitleColor(c) with c nonzero, c is kept.
        titleColor     = titleColor != 0 ? titleColor : getResources().getColor(R.color.white);
        messageColor   = messageColor != 0 ? messageColor : getResources().getColor(R.color.color_c8c8c8);
        leftTextColor  = leftTextColor != 0 ? leftTextColor : getResources().getColor(R.color.color_969696);
        rightTextColor = rightTextColor != 0 ? rightTextColor : getResources().getColor(R.color.white);

        mTvTitle.setVisibility(TextUtils.isEmpty(mTitleText) ? View.GONE : View.VISIBLE);
        mTvMessage.setVisibility(TextUtils.isEmpty(mMessageText) ? View.GONE : View.VISIBLE);
        mTvLeftText.setVisibility(TextUtils.isEmpty(mLeftText) ? View.GONE : View.VISIBLE);
        mTvRightText.setVisibility(TextUtils.isEmpty(mRightText) ? View.GONE : View.VISIBLE);

        // The divider between the buttons shows only when both button texts are non-empty, because
        // otherwise one of the pair is hidden.
        boolean isShow = !TextUtils.isEmpty(mLeftText) && !TextUtils.isEmpty(mRightText);
        mVBottomCenterLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(mTitleText);
        mTvMessage.setText(mMessageText);
        mTvLeftText.setText(mLeftText);
        mTvRightText.setText(mRightText);
        // Colours reach the views only here, so a colour setter called after this point does not
        // change the dialog already on screen.
        mTvTitle.setTextColor(titleColor);
        mTvMessage.setTextColor(messageColor);
        mTvLeftText.setTextColor(leftTextColor);
        mTvRightText.setTextColor(rightTextColor);


        // Offsets 6 and 10 frame the four characters after the space at index 5, so only the
        // closing words of this fixed text take the f32d40 colour.
        SpannableString spannableString = TextUtil.setTextColor("查看完整版 隐私政策",
                ColorUtils.getColor(R.color.color_f32d40), 6, 10);
        mTvPrivate.setText(spannableString);

    }

    @Override
    protected void initAction() {
        mTvLeftText.setOnClickListener(this);
        mTvRightText.setOnClickListener(this);
        mTvPrivate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            // The left button always closes the dialog before its listener runs;
            // dismissAllowingStateLoss avoids an exception if the host state was already saved.
            dismissAllowingStateLoss();
            if (null != mOnLeftClickListener) {
                mOnLeftClickListener.onClick(v);
            }
        } else if (id == R.id.tv_right) {
            // With setIsDismiss(false) the dialog stays open and only the listener runs, leaving
            // it to the caller to close it.
            if(isClickDismiss)dismissAllowingStateLoss();
            if (null != mOnRightClickListener) {
                mOnRightClickListener.onClick(v);
            }
        } else if (id == R.id.tv_private) {
            // The policy address is read from the key-value store under "privacy", and the dialog
            // stays open while the page is shown.
            String privacy = MMKVUtils.getInstance().getString("privacy");
            //查看隐私政策
            WebActivity.start(mContext,privacy);
        }
    }

    /**
     * @param isDismiss 设置点击按钮true关闭弹层，false不关闭弹层
     */
    public PersonalInfoConfirmDialog setIsDismiss(boolean isDismiss) {
        isClickDismiss = isDismiss;
        return this;
    }

    /**
     * @param titleColor 设置标题字体颜色
     */
    public PersonalInfoConfirmDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    /**
     * @param messageColor 设置内容字体颜色
     */
    public PersonalInfoConfirmDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    /**
     * @param leftTextColor 设置左侧按钮字体颜色
     */
    public PersonalInfoConfirmDialog setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        return this;
    }

    /**
     * @param rightTextColor 设置右侧按钮字体颜色
     */
    public PersonalInfoConfirmDialog setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        return this;
    }

    /**
     * @param onLeftClickListener 设置左边按钮点击监听
     */
    public PersonalInfoConfirmDialog setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.mOnLeftClickListener = onLeftClickListener;
        return this;
    }

    /**
     * @param onRightClickListener 设置右边按钮点击监听
     */
    public PersonalInfoConfirmDialog setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.mOnRightClickListener = onRightClickListener;
        return this;
    }

    /**
     * @param cancelable 设置弹层是否可取消
     */
    public PersonalInfoConfirmDialog setCancelableDialog(boolean cancelable) {
        this.setCancelable(cancelable);
        return this;
    }


    //show方法
    public void show(FragmentManager fragmentManager) {
        // Uses the simple class name as the fragment tag, so every instance of this dialog shares
        // one tag.
        super.show(fragmentManager, this.getClass().getSimpleName());
    }

    public interface OnLeftClickListener {
        void onClick(View view);
    }

    public interface OnRightClickListener {
        void onClick(View view);
    }
}
