/*
 * Base activity that wraps each screen's layout in a shared root with an optional title bar, and
 * sets up the status bar mode, an event bus subscription and a loading dialog. onCreate registers
 * the activity with ActivityStackManager, inflates the root, optionally inflates the title bar
 * from a ViewStub and wires its clicks, and adds the subclass layout. It then runs the
 * afterAddView hook, applies the status bar mode, subscribes to the event bus and finally calls
 * initView and initData; onDestroy takes the activity off the stack again. Subclasses change
 * behaviour by overriding hooks such as isShowTitleBar, isDarkMode, registerEvent and the title
 * click handlers. Title bar fields stay null when the bar is not shown, and each title setter
 * checks for null, so it then does nothing.
 */
package com.obvelio.lib_core.base.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obvelio.lib_core.R;
import com.obvelio.lib_core.common.dialog.LoadingDialog;
import com.obvelio.lib_core.statusbar.StatusBarManager;

/**
 * 功能描述：自定义的标准配置
 */
public abstract class BaseConfigActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate after the activity is pushed on the stack, and null before that.
     */
    public FragmentActivity mContext;


    /**
     * Null means no status bar mode has been applied yet, which forces the first setStatusBarMode
     * call to apply.
     */
    private Boolean isDarkMode = null; // 是使用深色模式

    private LinearLayout mLlParentContent;


    /**
     * Non-null only after isShowTitleBar returned true and the title bar stub was inflated.
     */
    protected ConstraintLayout mClBaseTitleLayout;

    private ImageView mIvTitleLeftIcon;
    private TextView mTvTitleText;
    private ImageView mIvTitleRightIcon;
    private TextView mTvTitleRightText;
    private View mVTitleBarBottomLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 压栈
        ActivityStackManager.getInstance().addActivity(this);
        mContext = this;

        // The base layout must be set before initRootLayout, which looks up its root container and
        // title stub.
        setContentView(R.layout.activity_base_config);

        initRootLayout();
        afterAddView();
        // The initial mode comes from the isDarkMode hook. setStatusBarMode can be called again
        // later to switch modes.
        setStatusBarMode(isDarkMode());

        initEventBus();

        // initView runs after the content layout is attached, so subclass views can be found.
        // initData follows once the event subscription is active.
        initView(); // 初始化view
        initData(); // 初始化数据
    }

    // 如果需要从Activity注册事件总线,则需要重写registerEvent
    private void initEventBus() {
        // registerEvent is called twice here, so an override should return the same key each time.
        // The observer is bound to this activity's lifecycle, and an exception from
        // onReceiverEvent is caught and printed instead of reaching the bus.
        if (registerEvent() != null) {
            LiveEventBus.get(registerEvent(), Object.class).observe(this, o -> {
                try {
                    onReceiverEvent(o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private void initRootLayout() {
        mLlParentContent = findViewById(R.id.ll_parent_content);
        ViewStub viewStub = findViewById(R.id.vs_newbase_title);
        if (isShowTitleBar()) {
            // Inflating replaces the stub with the title bar layout, and only then can the
            // findViewById calls below find those views.
            viewStub.inflate();
            mClBaseTitleLayout = findViewById(R.id.clTitleLayout);
            mIvTitleLeftIcon = findViewById(R.id.ivTitleLeftIcon);
            mTvTitleText = findViewById(R.id.tvTitleText);
            mIvTitleRightIcon = findViewById(R.id.ivTitleRightIcon);
            mTvTitleRightText = findViewById(R.id.tvTitleRightText);
            mVTitleBarBottomLine = findViewById(R.id.v_TitleBarBottomLine);

            // 初始化标题栏点击事件
            initTitleBarEvent();
        }

        mLlParentContent.setFitsSystemWindows(isSetFitSystemWindow());
        View contentView = initContent(getLayoutId());
        if (contentView != null) {
            mLlParentContent.addView(contentView);
        }
    }

    private View initContent(int resId) {
        // A layout id of 0 means the subclass adds no content view, and nothing is added to the
        // root.
        if (resId == 0) {
            return null;
        }
        // The parent is passed so the layout's root parameters are resolved against the
        // LinearLayout. attachToRoot is false because the caller adds the view itself.
        return LayoutInflater.from(this).inflate(resId, mLlParentContent, false);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setTitle(String title) {
        // TextView.setTextSize takes sp, so titles set without a size use 18 sp.
        setTitle(title, 18);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Routes the framework CharSequence overload into the title bar text view. A null title
        // becomes a null String, which the next overload ignores.
        setTitle(title == null ? null : title.toString());
    }

    public void setTitle(String title, int size) {
        // A null or empty title is ignored, so the previous text stays in place.
        if (!TextUtils.isEmpty(title)) {
            if (mTvTitleText != null) {
                mTvTitleText.setTextSize(size);
                mTvTitleText.setText(title);
            }
        }
    }

    //标题栏点击事件
    private void initTitleBarEvent() {
        // 左边图标点击事件
        if (mIvTitleLeftIcon != null) {
            // The onBackPressed(View) adapter below lets back navigation serve as the left icon's
            // click listener.
            mIvTitleLeftIcon.setOnClickListener(this::onBackPressed);
        }
        // 右边图标点击事件
        if (mIvTitleRightIcon != null) {
            mIvTitleRightIcon.setOnClickListener(this::onRightIconClickListener);
        }
        if (mTvTitleRightText != null) {
            mTvTitleRightText.setOnClickListener(this::onRightTextClickListener);
        }
    }

    public void setLeftImage(int resId) {
        // A resource id of 0 is ignored. Otherwise the icon is made visible before its image is
        // set.
        if (resId != 0) {
            if (mIvTitleLeftIcon != null) {
                mIvTitleLeftIcon.setVisibility(View.VISIBLE);
                mIvTitleLeftIcon.setImageResource(resId);
            }
        }
    }

    public void setRightImage(int resId) {
        if (resId != 0) {
            if (mIvTitleRightIcon != null) {
                mIvTitleRightIcon.setVisibility(View.VISIBLE);
                mIvTitleRightIcon.setImageResource(resId);
            }
        }
    }

    public void setRightImage(int resId, int paddingStart, int paddingEnd) {
        if (resId != 0) {
            if (mIvTitleRightIcon != null) {
                setRightImage(resId);
                // Only the horizontal padding changes, in pixels, while top and bottom padding
                // keep their current values.
                mIvTitleRightIcon.setPadding(
                        paddingStart,
                        mIvTitleRightIcon.getPaddingTop(),
                        paddingEnd,
                        mIvTitleRightIcon.getPaddingBottom());
            }
        }
    }

    /**
     * @param text 以黑色显示
     */
    public void setRightText(String text) {
        // Uses black and, through the next overload, a 14 sp text size.
        setRightText(text, getResources().getColor(R.color.color_000000));
    }

    public void setRightText(String text, int textColor) {
        setRightText(text, textColor, 14);
    }

    public void setRightText(String text, int textColor, int textSize) {

        // Null or empty text is ignored. Otherwise the text view is made visible and its text,
        // size in sp and color are set together.
        if (!TextUtils.isEmpty(text)) {
            if (mTvTitleRightText != null) {
                mTvTitleRightText.setVisibility(View.VISIBLE);
                mTvTitleRightText.setText(text);
                mTvTitleRightText.setTextSize(textSize);
                mTvTitleRightText.setTextColor(textColor);
            }
        }
    }

    public void setRightTextBold() {
        if (mTvTitleRightText != null) {
            mTvTitleRightText.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public void setRightTextColor(int color) {
        if (mTvTitleRightText != null) {
            mTvTitleRightText.setTextColor(color);
        }
    }

    /**
     * Empty hooks for subclasses to override. They are attached as click listeners only when the
     * title bar is shown.
     */
    protected void onRightIconClickListener(View view) {

    }

    protected void onRightTextClickListener(View view) {

    }

    /**
     * Takes a View parameter so it matches View.OnClickListener as a method reference.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }


    protected abstract void initData();

    protected abstract void initView();

    protected  abstract int getLayoutId();

    // 设置状态栏模式 true 使用深色模式
    protected boolean isDarkMode(){
        return true;
    }
    // 是否添加自定义标题栏
    public boolean isShowTitleBar(){
        return true;
    }
    // 设置状态栏模式
    public void setStatusBarMode(boolean isDark){
        // Calls StatusBarManager only when the mode changes. Example: a first call with true
        // applies it, a second true is skipped, and a later false applies again.
        if (isDarkMode == null || isDarkMode!=isDark){
            isDarkMode = isDark;
            StatusBarManager.setStatusBar(this,isDark);
        }
    }
    /**
     * 在getLayoutId被调用之前触发，用做配置设置
     */
    public boolean isSetFitSystemWindow() {
        return true;
    }

    /**
     *  隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when the input manager is active and a focused view has a
        // window token. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
        if (manager != null && manager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 在initRootLayout后被调用，用于重写
     */
    protected void afterAddView() {

    }

    public LinearLayout getMLlParentContent() {
        return mLlParentContent;
    }

    public ImageView getIvTitleRight() {
        return mIvTitleRightIcon;
    }

    public TextView getTvTitleRight() {
        return mTvTitleRightText;
    }

    public TextView getTvTitleText() {
        return mTvTitleText;
    }

    // 显示loadDialog
    private LoadingDialog loadingDialog;

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        // An existing dialog is dismissed and replaced by a fresh one, so the new cancelable flag
        // goes with a fresh show; the dismissal is applied later, so the old one still counts as added.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        } else {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            // dismissAllowingStateLoss does not throw when called after the activity has saved its
            // state. The reference is kept, so the next showLoadingDialog dismisses it again
            // before creating a new one.
            loadingDialog.dismissAllowingStateLoss();
        }
    }


    // 注册事件
    protected  String registerEvent(){
        // The default of null means onCreate makes no event bus subscription.
        return null;
    }

    // 事件回调
    protected void onReceiverEvent(Object event) {

    }

    public void goneTitleBarLine() {
        if (mVTitleBarBottomLine != null) {
            mVTitleBarBottomLine.setVisibility(View.GONE);
        }
    }

    public void showTitleBarLine() {
        if (mVTitleBarBottomLine != null) {
            mVTitleBarBottomLine.setVisibility(View.VISIBLE);
        }
    }

    public void showTitleBarLine(int resId) {
        if (mVTitleBarBottomLine != null) {
            mVTitleBarBottomLine.setVisibility(View.VISIBLE);
            // The argument goes straight to setBackgroundColor, so it is used as a color value.
            mVTitleBarBottomLine.setBackgroundColor(resId);
        }
    }


    @Override
    protected void onDestroy() {
        // Takes this activity off the shared stack before super.onDestroy runs the framework
        // teardown.
        ActivityStackManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
