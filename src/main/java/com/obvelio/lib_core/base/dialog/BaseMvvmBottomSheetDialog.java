/*
 * A bottom-sheet base that builds its ViewModel from the subclass's first generic argument before
 * the view is inflated. It also lets AnnotationViewModel create view models for the same fragment.
 * Once the view exists, it links a BaseViewModel's loading LiveData to the loading dialog and then
 * calls the subclass's initObserver. The sheet height is fixed at 70% of the screen height.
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
import com.obvelio.lib_core.util.DipUtil;
import com.obvelio.lib_core.util.L;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseMvvmBottomSheetDialog<VM extends ViewModel> extends BaseBottomSheetConfigDialog {

    protected VM mViewModel;
    private IAnnotationViewModel mAnnotationViewModel;

    @Override
    public int getHeight() {
        // Truncates toward zero, e.g. a screen height of 2001 gives (int) 1400.7 = 1400.
        return (int) (DipUtil.getScreenHeight() * 0.7f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ViewModel is created before the parent inflates the view, so mViewModel is ready for
        // any view setup run from the parent or subclasses.
        initViewModel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are added only after the parent's view setup, with this fragment as lifecycle
        // owner, so they stop when the fragment is destroyed.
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
        // Only a direct subclass that names a concrete type yields a ParameterizedType. For
        // example, class A extends BaseMvvmBottomSheetDialog<AVM> gives AVM, while a class one
        // level further down sees a plain superclass and gets no ViewModel here.
        if (genericSuperclass instanceof ParameterizedType) {
            try {
                // If the first argument is itself a type variable rather than a Class, this cast
                // throws and the catch below leaves mViewModel null.
                Class<VM> viewModelClass = (Class<VM>) ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
                // Abstract classes are skipped because the provider could not instantiate them.
                if (ViewModel.class.isAssignableFrom(viewModelClass) && !Modifier.isAbstract(viewModelClass.getModifiers())) {
                    // The provider clears it when the sheet is destroyed. It needs an accessible
                    // no-arg constructor; otherwise the exception is caught and mViewModel stays null.
                    mViewModel = new ViewModelProvider(this).get(viewModelClass);
                    L.d("通过泛型参数创建ViewModel:" + mViewModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not generic creation succeeded.
        mAnnotationViewModel = new AnnotationViewModel(this);
        mAnnotationViewModel.createViewModel();
    }

}
