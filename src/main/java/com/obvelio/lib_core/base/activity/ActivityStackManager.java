/*
 * Keeps a process-wide record of FragmentActivity instances in push order, so code can look them
 * up by class and finish one, several or all of them. The lazily created singleton owns one static
 * Stack, and its top is the most recently added entry. BaseConfigActivity pushes itself in
 * onCreate and calls finishActivity on itself in onDestroy, which keeps the stack in step with
 * live activities of that type. Lookups walk the stack from bottom to top, while finishToActivity
 * and finishOtherActivity walk it from the top down.
 */
package com.obvelio.lib_core.base.activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStackManager {

    private static ActivityStackManager mInstance;
    private static Stack<FragmentActivity> mActivityStack;

    /**
     * Creates the instance on first call. The constructor also creates the shared stack, so the
     * instance methods rely on this having run first.
     */
    public static ActivityStackManager getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityStackManager();
        }
        return mInstance;
    }

    private ActivityStackManager() {
        mActivityStack = new Stack<>();
    }

    public void addActivity(FragmentActivity activity) {
        mActivityStack.push(activity);
    }

    public void removeActivity(FragmentActivity activity) {
        mActivityStack.remove(activity);
    }

    // 获取当前在前台的Activity
    public FragmentActivity getCurrentActivity() {
        // Returns the most recently added activity still on the stack. An empty stack gives null
        // instead of letting peek throw EmptyStackException.
        FragmentActivity activity = null;
        if (!mActivityStack.isEmpty()) {
            activity = mActivityStack.peek();
        }
        return activity;
    }

    // 销毁所有Activity
    public void finishAllActivity() {
        // Pops before finishing, so each activity leaves the stack once. When such an activity
        // later runs BaseConfigActivity.onDestroy, its removal finds nothing left to remove.
        while (!mActivityStack.empty()) {
            FragmentActivity activity = mActivityStack.pop();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 销毁activity
     *
     * @param cls activity的calss
     */
    public void finishActivity(Class<?> cls) {
        // Iteration starts at the oldest entry, so only the earliest instance of cls is finished.
        // The break is required because finishActivity removes from the stack being iterated, and
        // continuing could throw ConcurrentModificationException.
        for (FragmentActivity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * 检查是否存在该activity
     */
    public boolean checkActivity(Class<?> cls) {
        // Matching is by exact class, so an instance of a subclass of cls does not count.
        for (FragmentActivity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找栈中的activity
     *
     * @param cls activity的calss
     */
    public FragmentActivity findActivity(Class<?> cls) {
        for (FragmentActivity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(FragmentActivity activity) {
        // A null activity is ignored. Otherwise the activity leaves the stack before finish is
        // called on it.
        if (activity != null) {
            removeActivity(activity);
            activity.finish();
        }
    }

    /**
     * 从栈顶开始结束Activity，直到找到cls为止；isIncludeSelf决定是否结束栈顶的Activity
     */
    public boolean finishToActivity(
            Class<? extends FragmentActivity> cls, boolean isIncludeSelf) {
        // Collects the entries above the match so that none are finished unless a match is found.
        // With no match, nothing is finished and false is returned.
        List<FragmentActivity> activityList = new ArrayList<>();
        int count = mActivityStack.size() - 1;
        for (int i = count; i >= 0;
             i--) {
            FragmentActivity activity = mActivityStack.get(i);
            // Passes when the entry's class is cls itself or a superclass or interface of cls.
            // Example: for stack [A, B, C] with C on top and cls = A, C is collected only if
            // isIncludeSelf is true, B is always collected, then A matches and the collected
            // entries are finished while A stays.
            if (activity.getClass().isAssignableFrom(cls)) {
                // 找到了该activity
                for (FragmentActivity item : activityList) {
                    // These are finished but not popped here. Entries leave the stack when their
                    // own onDestroy calls finishActivity, as BaseConfigActivity does.
                    item.finish();
                }
                return true;
            } else {
                if (i == count) {
                    if (isIncludeSelf) {
                        activityList.add(activity);
                    }
                } else {
                    activityList.add(activity);
                }
            }
        }
        return false;
    }

    /**
     * 结束除了指定类之外的所有Activity
     */
    @SafeVarargs
    public final void finishOtherActivity(Class<? extends FragmentActivity>... cls) {
        try {
            // Builds the list first and finishes afterwards, because finishActivity removes from
            // the stack being walked. Classes are compared exactly, and an empty cls array
            // finishes every activity on the stack.
            List<FragmentActivity> activityList = new ArrayList<>();
            int count = mActivityStack.size() - 1;
            for (int i = count; i >= 0; i--) {
                FragmentActivity activity = mActivityStack.get(i);
                boolean isKept = false;
                for (Class<? extends FragmentActivity> aClass : cls) {
                    if (activity.getClass().equals(aClass)) {
                        isKept = true;
                        break;
                    }
                }
                if (!isKept) {
                    activityList.add(activity);
                }
            }
            for (FragmentActivity fragmentActivity : activityList) {
                finishActivity(fragmentActivity);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEmptyStack() {
        return mActivityStack.size() == 0;
    }

    public int stackSize() {
        return mActivityStack.size();
    }
}
