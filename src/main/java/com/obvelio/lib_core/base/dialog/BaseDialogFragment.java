/*
 * A base dialog fragment that subclasses configure by overriding hooks. onCreate applies the
 * no-title style, and onCreateView inflates getLayoutId() and caches the context, activity and
 * fragment. onViewCreated then runs initView, initData and initAction in that order. onStart
 * sizes, positions and clears the background of the dialog window from getWidth, getHeight and
 * getGravity. A single child LoadingDialog field is replaced on each show call and dismissed by
 * hideLoadingDialog.
 */
package com.obvelio.lib_core.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvelio.lib_core.base.activity.BaseConfigActivity;
import com.obvelio.lib_core.common.dialog.LoadingDialog;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * 对话框的宽度，默认WRAP_CONTENT
     *
     * @return int
     */
    protected int getWidth()
    {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 对话框的高度，默认WRAP_CONTENT
     *
     * @return int
     */
    protected int getHeight()
    {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 对话框的重心，默认居中
     *
     * @return int
     */
    protected int getGravity()
    {
        return Gravity.CENTER;
    }

    /**
     * 是否隐藏标题栏，默认是隐藏
     *
     * @return boolean
     */
    protected boolean dialogNoTitle()
    {
        return true;
    }

    /**
     * Runs before the dialog is built, so the style set here applies to the dialog this fragment
     * creates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A theme argument of 0 keeps the default theme for the chosen style.
        if (dialogNoTitle()) setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // This runs on every start, so the window layout is reapplied each time the fragment
        // becomes visible again.
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            Window window = dialog.getWindow();
            if (window != null)
            {
                WindowManager.LayoutParams params = window.getAttributes();
                // A hook result of 0 falls back to WRAP_CONTENT. MATCH_PARENT (-1), WRAP_CONTENT
                // (-2) and pixel sizes are nonzero, so they pass through unchanged.
                params.width = getWidth() != 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = getHeight() != 0 ? getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
                // A gravity of 0 (Gravity.NO_GRAVITY) is treated as unset and becomes CENTER.
                params.gravity = getGravity() != 0 ? getGravity() : Gravity.CENTER;
                window.setAttributes(params);
                // Replaces the window's default background, so only the inflated layout's own
                // background shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * 绑定布局id
     *
     * @return int
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     *
     * @param view：子类的视图
     * @return void
     */
    protected abstract void initView(View view);

    /**
     * 初始化子类的数据
     *
     * @return void
     */
    protected abstract void initData();

    /**
     * 初始化事件
     *
     * @return void
     */
    protected abstract void initAction();

    /**
     * Context对象
     */
    protected Context mContext;

    /**
     * Activity对象
     */
    protected FragmentActivity mActivity;

    /**
     * Fragment对象
     */
    protected Fragment mFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mContext = getContext();
        mActivity = getActivity();
        mFragment = this;
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so the later data and action hooks can use views it has bound.
        initView(view);
        initData();
        initAction();
    }

    /**
     * 隐藏键盘，前提：是BaseConfigActivity
     *
     * @return void
     */
    public void hideKeyboard()
    {
        // instanceof is false for a null activity, so the call does nothing when detached or
        // hosted by another activity type.
        if (getActivity() instanceof BaseConfigActivity)
        {
            ((BaseConfigActivity) getActivity()).hideKeyboard();
        }
    }

    /**
     * 加载对话框
     */
    private LoadingDialog loadingDialog;

    public void showLoadingDialog()
    {
        // The no-argument form shows a dialog that can be dismissed by touch.
        showLoadingDialog(true);
    }

    /**
     * @param cancelable:是否可以点击消失
     */
    public void showLoadingDialog(boolean cancelable)
    {
        // An existing LoadingDialog is dismissed and replaced by a fresh one before the new
        // cancelable flag is set; the dismissal is applied later, so the old one still counts as added.
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog();
        } else
        {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isAdded())
        {
            // Shown through the child fragment manager, so it belongs to this dialog rather than
            // the hosting activity, and is tagged with the class's simple name.
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    public void hideLoadingDialog()
    {
        if (loadingDialog != null)
        {
            // Dismissing while allowing state loss avoids an exception if this runs after state is
            // saved. The field keeps its reference, so a later show call dismisses it again before
            // replacing it.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

}
