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
    private LifecycleOwner mClass;
    public AnnotationViewModel(LifecycleOwner clz) {
        this.mClass = clz;
    }

    @Override
    public void createViewModel() {
        // Only fields declared on the host's own class are seen, private ones included, but not
        // fields inherited from a superclass.
        Field[] fields = mClass.getClass().getDeclaredFields();
        for (Field field : fields) {
            ViewModelInject presenterInject = field.getAnnotation(ViewModelInject.class);
            if (presenterInject != null) {
                // A non-ViewModel type fails loudly; fields handled earlier in the loop are
                // already assigned.
                if (!ViewModel.class.isAssignableFrom(field.getType())) {
                    String fieldName = field.getName();
                    throw new RuntimeException("通过注解@ViewModelInject的字段" + fieldName + "的类型必须继承自ViewModel这个类");
                }
                try {
                    Class<? extends ViewModel> presenterType = (Class<? extends ViewModel>) field.getType();
                    // Needs an accessible no-argument constructor; the host's ViewModelProvider keeps
                    // the instance across configuration changes and clears it with the host.
                    Object presenter = new ViewModelProvider((ViewModelStoreOwner) mClass).get(presenterType);
                    L.d("通过@ViewModelInject注解创建Presenter:" + presenter);
                    field.setAccessible(true);
                    field.set(mClass, presenter);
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
