package com.obvelio.lib_core.base.fragment;

import com.obvelio.lib_core.base.activity.BaseConfigActivity;
import com.obvelio.lib_core.common.dialog.LoadingDialog;

/**
 * 修改状态栏颜色
 */
public abstract class BaseConfigFragment extends LazyFragment {

    protected void setStatusBarMode(boolean lightMode) {
        // Does nothing unless the host activity is a BaseConfigActivity.
        if (getActivity() instanceof BaseConfigActivity) {
            ((BaseConfigActivity) getActivity()).setStatusBarMode(lightMode);
        }
    }


    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        if (getActivity() instanceof BaseConfigActivity) {
            ((BaseConfigActivity) getActivity()).hideKeyboard();
        }
    }

    //加载Dialog
    private LoadingDialog loadingDialog;

    /**
     * 显示加载中的Dialog
     */
    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * 显示加载中的Dialog
     */
    public void showLoadingDialog(boolean cancelable) {
        // An existing dialog is dismissed and replaced by a fresh one, so the new cancelable flag
        // takes effect on a fresh show; the dismissal is applied later, so the old one still counts as added.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        } else {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.setCancelable(cancelable);
        // Prevents adding the same fragment twice to the child manager.
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    /**
     * 隐藏加载中的Dialog
     */
    public void hideLoadingDialog() {
        // Does nothing if the dialog was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
