/*
 * A fragment base that turns lifecycle, hidden and user-visible-hint signals into single visible
 * and invisible callbacks, and registers an optional event-bus observer. onCreateView inflates the
 * root once and reuses it. onViewCreated calls initView and reports the fragment visible if it is
 * already meant to be shown. onResume, onPause, setUserVisibleHint and onHiddenChanged all funnel
 * into dispatchUserVisibleHint. That method ignores repeats, holds back showing while a
 * LazyFragment parent is invisible, then fires onFragmentFirstVisible once per view followed by
 * onFragmentResume or onFragmentPause. It then passes the same state down to visible child
 * LazyFragments.
 */
package com.obvelio.lib_core.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public abstract class LazyFragment extends Fragment {

    private final String TAG = "LazyFragment";

    protected Context mContext;
    protected FragmentActivity mActivity;

    private View mRootView = null;
    /**
     * Fragment的View加载完毕的标记
     */
    private boolean mIsViewCreated = false;
    /**
     * Fragment对用户可见的标记
     */
    private boolean mCurrentVisibleState = false;

    /**
     * Stays true until the first visible dispatch; onDestroyView sets it back so a new view gets
     * its own first-visible callback.
     */
    private boolean mIsFirstVisible = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, this.getClass().getSimpleName() + "的onCreateView方法被调用");
        mContext = getContext();
        mActivity = getActivity();
        //复用已创建的根布局
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), container, false);
            // Runs once per fragment, with this fragment as the lifecycle owner, so a recreated
            // view adds no second observer.
            initEventBus();
        }
        // Lets setUserVisibleHint act only once a view exists.
        mIsViewCreated = true;
        return mRootView;
    }

    /***
     * 注册事件
     */
    private void initEventBus() {
        String event = registerEvent();
        // A null or empty name means no subscription.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // Observes with this fragment as lifecycle owner and accepts any payload type, passing
        // each one to onReceiverEvent.
        LiveEventBus.get(event, Object.class)
                .observe(this, o -> onReceiverEvent(o));
    }

    protected void onReceiverEvent(Object event) {
        //重写事件接收方法
    }

    /***
     * 重写注册事件名称
     */
    protected String registerEvent() {
        //返回注册的事件名称
        return null;
    }

    protected abstract int getLayoutRes();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, this.getClass().getSimpleName() + "的onViewCreated方法被调用" + mRootView);
        initView(view);
        // getUserVisibleHint is true unless a pager has set it false, so an ordinary shown
        // fragment becomes visible here.
        if (getUserVisibleHint() && !isHidden()) {
            Log.e(TAG, this.getClass().getSimpleName() + "的onViewCreated中dispatchUserVisibleHint方法被调用");
            dispatchUserVisibleHint(true);
        }
    }

    protected abstract void initView(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsFirstVisible = true;
        mIsViewCreated = false;
        mCurrentVisibleState = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a fragment currently marked visible reports a pause.
        if (mCurrentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped before the first visibility, so the initial resume does not repeat what
        // onViewCreated already dispatched; later resumes re-show a paused fragment.
        if (!mIsFirstVisible && !mCurrentVisibleState && getUserVisibleHint() && !isHidden()) {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, getClass().getSimpleName() + "的setUserVisibleHint方法被调用");
        // Hints that arrive before the view exists are only stored by super, and onViewCreated
        // reads them later.
        if (mIsViewCreated) {
            if (isVisibleToUser && !mCurrentVisibleState) {
                dispatchUserVisibleHint(true);
            } else if (!isVisibleToUser && mCurrentVisibleState) {
                dispatchUserVisibleHint(false);
            }
        }
    }

    /**
     * 统一处理Fragment显示的逻辑
     *
     * @param visible
     */
    private void dispatchUserVisibleHint(boolean visible) {
        // A child of a hidden LazyFragment parent stays invisible. It becomes visible later, when
        // the parent's own dispatch reaches it through dispatchChildVisibleState.
        if (visible && isParentInvisible()) {
            //1.如果父类Fragment不可见则不执行
            return;
        }
        if (this.mCurrentVisibleState == visible) {
            //2.不重复执行
            return;
        }

        // The state is updated before the children are told, so their isParentInvisible check
        // already sees this fragment as visible.
        this.mCurrentVisibleState = visible;
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentResume();
            dispatchChildVisibleState(true);
        } else {
            onFragmentPause();
            dispatchChildVisibleState(false);
        }
    }

    /**
     * 当 Fragment 内部嵌套其他 Fragment 的时候, 事件的分发处理
     *
     * @param visible
     */
    private void dispatchChildVisibleState(boolean visible) {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        if (!list.isEmpty()) {
            for (Fragment fragment : list) {
                // Hidden children, children with a false hint and children without a view are
                // skipped.
                if (fragment instanceof LazyFragment
                        && !fragment.isHidden()
                        && fragment.getUserVisibleHint()) {
                    LazyFragment lazyFragment = (LazyFragment) fragment;
                    if (lazyFragment.mIsViewCreated) {
                        lazyFragment.dispatchUserVisibleHint(visible);
                    }
                }
            }
        }
    }

    /**
     * 父Fragment是否不可见
     */
    private boolean isParentInvisible() {
        Fragment parent = getParentFragment();
        // A missing parent or a parent that is not a LazyFragment never blocks visibility.
        return parent instanceof LazyFragment && !((LazyFragment) parent).isSupportVisible();
    }

    private boolean isSupportVisible() {
        return mCurrentVisibleState;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike setUserVisibleHint this is not gated on mIsViewCreated; repeats are filtered
        // inside dispatchUserVisibleHint.
        dispatchUserVisibleHint(!hidden);
    }

    /**
     * Fragment 首次可见时回调
     */
    protected void onFragmentFirstVisible() {
        Log.e(TAG, this.getClass().getSimpleName() + "对用户第一次可见,onFragmentFirstVisible");
    }

    /**
     * Fragment 被暂停时回调
     */
    protected void onFragmentPause() {
        Log.e(TAG, this.getClass().getSimpleName() + "对用户不可见，进行相关处理,onFragmentPause");
    }

    /**
     * Fragment 被恢复时回调
     */
    protected void onFragmentResume() {
        Log.e(TAG, this.getClass().getSimpleName() + "对用户可见，进行相关处理,onFragmentResume");
    }

}
