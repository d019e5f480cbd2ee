package com.obvelio.lib_core.base.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvelio.lib_core.base.mvvm.BaseViewModel;
import com.obvelio.lib_core.base.mvvm.annotation.AnnotationViewModel;
import com.obvelio.lib_core.base.mvvm.annotation.IAnnotationViewModel;
import com.obvelio.lib_core.util.L;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseMvvmActivity<VM extends ViewModel> extends BaseConfigActivity {

    public VM mViewModel;
    private IAnnotationViewModel mAnnotationViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先创建VM,再交给注解创建其余的VM
        initViewModel();
        super.onCreate(savedInstanceState);
        // Only BaseViewModel instances get loading-dialog handling.
        initBaseViewModel(mViewModel);
        initObserver();  // 监听liveData
    }
    // 初始化ViewModel基础配置: loading
    public void initBaseViewModel(ViewModel viewModel) {
        if (viewModel instanceof BaseViewModel) {
            ((BaseViewModel) viewModel).getLoadingDialog().observe(this, integer -> {
                // LOADING_SHOW shows a cancelable dialog, LOADING_SHOW_PLUS a non-cancelable one,
                // and any other value hides it.
                if (integer == BaseViewModel.LOADING_SHOW) {
                    // 默认显示方式
                    showLoadingDialog();
                } else if (integer == BaseViewModel.LOADING_SHOW_PLUS) {
                    // 不可取消显示
                    showLoadingDialog(false);
                } else {
                    hideLoadingDialog();
                }
            });
        }
    }
    // 通过父类的泛型去反射创建一个ViewModel
    private void initViewModel() {
        // Only the direct superclass is read. A subclass of a concrete MVVM activity gets a plain
        // Class here, and mViewModel stays null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            try {
                // 父类的泛型参数
                Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
                Class cls = (Class) actualTypeArguments[0];
                // Abstract or non-ViewModel type arguments are skipped. The provider keeps the view
                // model across configuration changes and clears it when the activity finishes; it
                // needs an accessible no-argument constructor, and any failure leaves mViewModel null.
                if (ViewModel.class.isAssignableFrom(cls) && !Modifier.isAbstract(cls.getModifiers())) {
                    mViewModel = (VM) new ViewModelProvider(this).get(cls);
                    L.d("通过泛型参数创建ViewModel:" + mViewModel);
                }
            } catch (Exception e) {
                L.d("初始化ViewModel:失败");
                e.printStackTrace();
            }
        }
        // Annotation-driven view models are created whether or not the generic one was.
        mAnnotationViewModel = new AnnotationViewModel(this);
        mAnnotationViewModel.createViewModel();
    }
    // 监听liveData
    protected abstract void initObserver();

}
