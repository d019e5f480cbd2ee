/*
 * A dialog fragment for a successful match, built from a title, a message and up to two button
 * texts. newInstance puts the texts in the arguments, and onCreate copies them into fields.
 * initView finds the views and calls initConfig to hide empty parts and fill in default colours.
 * initData and initAction use those views, so they must come after initView. Colours and listeners
 * are set through chained setters before show. Both buttons close the dialog before calling their
 * listener.
 */
package com.obvelio.business.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.obvelio.business.R;
import com.obvelio.lib_core.base.dialog.BaseDialogFragment;

public class MatchSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The texts from the arguments. Null or empty hides the matching view, and either button text
     * missing also hides the divider.
     */
    private String mTitleText;
    private String mMessageText;
    private String mLeftText;
    private String mRightText;

    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvLeftText;
    private TextView mTvRightText;
    
    private View mVBottomCenterLine;
    /**
     * 0 stands for "use the default". initConfig swaps in a resource colour, so an explicit colour
     * value of 0 cannot be requested.
     */
    private int titleColor = 0;
    private int messageColor = 0;
    private int leftTextColor = 0;
    private int rightTextColor = 0;
    
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;

    /**
     * Keeping the texts in the arguments Bundle means they are restored when the system re-creates
     * the fragment and onCreate runs again.
     */
    public static MatchSuccessDialog newInstance(String title, String message, String leftText, String rightText) {
        MatchSuccessDialog matchSuccessDialog = new MatchSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("leftText", leftText);
        bundle.putString("rightText", rightText);
        matchSuccessDialog.setArguments(bundle);
        return matchSuccessDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments every text stays null, so initConfig hides all four text views and the
        // divider.
        if (arguments != null) {
            mTitleText = arguments.getString("title");
            mMessageText = arguments.getString("message");
            mLeftText = arguments.getString("leftText");
            mRightText = arguments.getString("rightText");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_match_success;
    }

    @Override
    protected void initView(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvMessage = rootView.findViewById(R.id.tv_message);
        mTvLeftText = rootView.findViewById(R.id.tv_left);
        mVBottomCenterLine = rootView.findViewById(R.id.v_bottomCenterLine);
        mTvRightText = rootView.findViewById(R.id.tv_right);

        initConfig();
    }

    private void initConfig() {
        // Defaults: white for the title and right button, grey shades for the message and left
        // button. A colour set earlier through a setter is kept.
        titleColor = titleColor == 0 ? getResources().getColor(R.color.white) : titleColor;
        messageColor = messageColor == 0 ? getResources().getColor(R.color.color_c8c8c8) : messageColor;
        leftTextColor = leftTextColor == 0 ? getResources().getColor(R.color.color_969696) : leftTextColor;
        rightTextColor = rightTextColor == 0 ? getResources().getColor(R.color.white) : rightTextColor;

        mTvTitle.setVisibility(TextUtils.isEmpty(mTitleText) ? View.GONE : View.VISIBLE);
        mTvMessage.setVisibility(TextUtils.isEmpty(mMessageText) ? View.GONE : View.VISIBLE);
        mTvLeftText.setVisibility(TextUtils.isEmpty(mLeftText) ? View.GONE : View.VISIBLE);
        mTvRightText.setVisibility(TextUtils.isEmpty(mRightText) ? View.GONE : View.VISIBLE);

        // Both buttons must have text for the divider to show. For example, left null and right
        // "OK" shows only the right button, with no divider.
        mVBottomCenterLine.setVisibility(((TextUtils.isEmpty(mLeftText) || TextUtils.isEmpty(mRightText)) ? View.GONE : View.VISIBLE));
    }

    @Override
    protected void initData() {
        mTvTitle.setText(mTitleText);
        mTvMessage.setText(mMessageText);
        mTvLeftText.setText(mLeftText);
        mTvRightText.setText(mRightText);
        mTvTitle.setTextColor(titleColor);
        mTvMessage.setTextColor(messageColor);
        mTvLeftText.setTextColor(leftTextColor);
        mTvRightText.setTextColor(rightTextColor);
    }

    @Override
    protected void initAction() {
        mTvLeftText.setOnClickListener(this);
        mTvRightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
                // Closing first means the listener runs with the dialog already gone. The
                // state-loss variant avoids an exception if the host has already saved its state.
                dismissAllowingStateLoss();
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onClick(v);
                }
        } else if (v.getId() == R.id.tv_right) {
                // Unlike the left branch, nothing here can keep the dialog open; the right button
                // always dismisses.
                dismissAllowingStateLoss();
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onClick(v);
                }
        }
    }

    public MatchSuccessDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public MatchSuccessDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public MatchSuccessDialog setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        return this;
    }

    public MatchSuccessDialog setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        return this;
    }

    public MatchSuccessDialog setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        mOnLeftClickListener = onLeftClickListener;
        return this;
    }

    public MatchSuccessDialog setOnRightClickListener(OnRightClickListener onRightClickListener) {
        mOnRightClickListener = onRightClickListener;
        return this;
    }

    /**
     * Governs whether the back key or an outside touch may cancel the dialog.
     */
    public MatchSuccessDialog setCancelableDialog(boolean cancelableDialog) {
        setCancelable(cancelableDialog);
        return this;
    }

    /**
     * The tag is the simple class name, which lets the shown instance be looked up by tag later.
     */
    public void show(FragmentManager manager) {
        super.show(manager, getClass().getSimpleName());
    }

    public interface OnLeftClickListener {
        void onClick(View v);
    }

    public interface OnRightClickListener {
        void onClick(View v);
    }
}
