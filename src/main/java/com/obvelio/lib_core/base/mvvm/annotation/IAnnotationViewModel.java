/*
 * Implemented to fill a host's annotated fields with ViewModel instances.
 */
package com.obvelio.lib_core.base.mvvm.annotation;

public interface IAnnotationViewModel {
    /**
     * 通过注解@ViewModelInject反射获取ViewModel实例
     */
    void createViewModel();
}
