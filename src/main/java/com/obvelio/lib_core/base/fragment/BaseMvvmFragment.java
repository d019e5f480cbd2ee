/*
 * A fragment base that creates its view model before the view and attaches observers after it. In
 * onCreateView it reads the first type argument of the subclass's generic superclass. If that is a
 * concrete ViewModel class, it builds one with the no-argument constructor into mViewModel, then
 * hands the fragment to AnnotationViewModel. In onViewCreated it links BaseViewModel's
 * loading-dialog LiveData to the dialog methods inherited from BaseConfigFragment, then calls
 * initObserver.
 */
package com.obvelio.lib_core.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;

import com.obvelio.lib_core.base.mvvm.BaseViewModel;
import com.obvelio.lib_core.base.mvvm.annotation.AnnotationViewModel;
import com.obvelio.lib_core.base.mvvm.annotation.IAnnotationViewModel;
import com.obvelio.lib_core.util.L;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Mvvm
 *
 * @param <VM>
 */

public abstract class BaseMvvmFragment<VM extends ViewModel> extends BaseConfigFragment {

    protected VM mViewModel;

    /**
     * 注解Viewmodel的加载
     */
    private IAnnotationViewModel mAnnotationViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before super, so mViewModel is set before the root view is built.
        initViewModel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super calls initView first, then the loading observer is attached, then initObserver, so
        // observers can use what initView set up.
        super.onViewCreated(view, savedInstanceState);
        initBaseViewModel(mViewModel);
        initObserver();
    }

    public void initBaseViewModel(ViewModel viewModel) {
        if (viewModel instanceof BaseViewModel) {
            ((BaseViewModel) viewModel)
                    .getLoadingDialog()
                    .observe(this, type -> {
                        // LOADING_SHOW shows a cancelable dialog, LOADING_SHOW_PLUS a non-cancelable
                        // one, and any other value hides it.
                        if (type == BaseViewModel.LOADING_SHOW) {
                            // LOADING_SHOW shows a cancelable dialog, LOADING_SHOW_PLUS a
                            // non-cancelable one, and any other value hides it.
                            showLoadingDialog();
                        } else if (type == BaseViewModel.LOADING_SHOW_PLUS) {
                            showLoadingDialog(false);
                        } else {
                            hideLoadingDialog();
                        }
                    });
        }
    }

    private void initViewModel() {
        //Java反射，获取viewModel的类型
        Type type = this.getClass().getGenericSuperclass();
        // Only the immediate superclass is checked, so a subclass of a non-generic subclass gets
        // no view model from this step.
        if (type instanceof ParameterizedType) {
            try {
                Class<VM> tClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
                if (ViewModel.class.isAssignableFrom(tClass) && !Modifier.isAbstract((tClass.getModifiers()))) {
                    // Needs an accessible no-argument constructor. Any failure, including a type
                    // argument that is not a Class, is caught and printed, leaving mViewModel
                    // null.
                    mViewModel = tClass.newInstance();
                    L.d("通过泛型参数创建ViewModel:" + mViewModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the generic step produced a view model.
        mAnnotationViewModel = new AnnotationViewModel(this);
        mAnnotationViewModel.createViewModel();
    }

    protected abstract void initObserver();

}
