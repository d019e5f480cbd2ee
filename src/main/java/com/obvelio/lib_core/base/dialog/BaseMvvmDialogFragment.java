/*
 * A dialog-fragment base that adds a ViewModel to BaseDialogFragment. It creates the ViewModel
 * from the subclass's first generic type argument before inflation, then runs AnnotationViewModel
 * for the same fragment. After the parent's initView, initData and initAction have run, it wires a
 * BaseViewModel's loading state to the parent's loading dialog and calls initObserver.
 */
package com.obvelio.lib_core.base.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvelio.lib_core.base.mvvm.BaseViewModel;
import com.obvelio.lib_core.base.mvvm.annotation.AnnotationViewModel;
import com.obvelio.lib_core.base.mvvm.annotation.IAnnotationViewModel;
import com.obvelio.lib_core.util.L;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseMvvmDialogFragment<VM extends ViewModel> extends BaseDialogFragment {

    protected VM mViewModel;
    private IAnnotationViewModel mAnnotationViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Creating the ViewModel before super.onCreateView means mViewModel is already set when
        // the parent's onViewCreated calls initView, initData and initAction.
        initViewModel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the three init hooks from the parent, so observers are attached once views
        // and data setup are in place.
        initBaseViewModel(mViewModel);
        initObserver();
    }


    /**
     * 初始化监听数据观察者的方法
     *
     * @return void
     */
    protected abstract void initObserver();

    //初始化基础ViewModel中的监听状态
    public void initBaseViewModel(ViewModel viewModel) {
        if (viewModel instanceof BaseViewModel) {
            ((BaseViewModel) viewModel).getLoadingDialog().observe(this, integer -> {
                // LOADING_SHOW shows a cancelable loading dialog, LOADING_SHOW_PLUS a non-cancelable
                // one, and any other value hides it.
                if (integer == BaseViewModel.LOADING_SHOW) {
                    showLoadingDialog();
                } else if (integer == BaseViewModel.LOADING_SHOW_PLUS) {
                    showLoadingDialog(false);
                } else {
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * 初始化ViewModel的方法
     */
    private void initViewModel() {
        //利用泛型参数创建ViewModel
        Type genericSuperclass = getClass().getGenericSuperclass();
        // Only a direct subclass with a concrete first type argument matches. A deeper subclass
        // sees a non-parameterized superclass and gets no ViewModel from this path.
        if (genericSuperclass instanceof ParameterizedType) {
            try {
                // Index 0 is the VM argument. A type variable in that position makes the cast
                // throw, which the catch below absorbs.
                Class<VM> viewModelClass = (Class<VM>) ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
                // Classes that are not ViewModels, or are abstract, are skipped and leave
                // mViewModel null.
                if (ViewModel.class.isAssignableFrom(viewModelClass) && !Modifier.isAbstract(viewModelClass.getModifiers())) {
                    // The provider clears it when the dialog is destroyed. This needs a no-arg
                    // constructor; a failure is only printed, not rethrown.
                    mViewModel = new ViewModelProvider(this).get(viewModelClass);
                    L.d("通过泛型参数创建ViewModel:" + mViewModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs regardless of whether the generic path created a ViewModel.
        mAnnotationViewModel = new AnnotationViewModel(this);
        mAnnotationViewModel.createViewModel();
    }
}
