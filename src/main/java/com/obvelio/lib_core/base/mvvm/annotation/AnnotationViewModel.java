package com.obvelio.lib_core.base.mvvm.annotation;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.obvelio.lib_core.util.L;

import java.lang.reflect.Field;

/**
 * <p>Description: 通过@ViewModelInject注解为宿主字段创建ViewModel实例</p>
 */
public class AnnotationViewModel implements IAnnotationViewModel {
    private LifecycleOwner mHost;
    public AnnotationViewModel(LifecycleOwner host) {
        this.mHost = host;
    }

    @Override
    public void createViewModel() {
        // Only fields declared on the host's own class are seen, private ones included, but not
        // fields inherited from a superclass.
        Field[] fields = mHost.getClass().getDeclaredFields();
        for (Field field : fields) {
            ViewModelInject viewModelInject = field.getAnnotation(ViewModelInject.class);
            if (viewModelInject != null) {
                // A non-ViewModel type fails loudly; fields handled earlier in the loop are
                // already assigned.
                if (!ViewModel.class.isAssignableFrom(field.getType())) {
                    String fieldName = field.getName();
                    throw new RuntimeException("通过注解@ViewModelInject的字段" + fieldName + "的类型必须继承自ViewModel这个类");
                }
                try {
                    Class<? extends ViewModel> viewModelType = (Class<? extends ViewModel>) field.getType();
                    // Needs an accessible no-argument constructor; the host's ViewModelProvider keeps
                    // the instance across configuration changes and clears it with the host.
                    Object viewModel = new ViewModelProvider((ViewModelStoreOwner) mHost).get(viewModelType);
                    L.d("通过@ViewModelInject注解创建Presenter:" + viewModel);
                    field.setAccessible(true);
                    field.set(mHost, viewModel);
                } catch (Exception e) {
                    // Construction or assignment failures fail loudly too, instead of leaving the
                    // field null for a later crash.
                    e.printStackTrace();
                    throw new RuntimeException("通过注解@ViewModelInject的字段" + field.getName() + "无法创建ViewModel", e);
                }

            }
        }
    }
}
