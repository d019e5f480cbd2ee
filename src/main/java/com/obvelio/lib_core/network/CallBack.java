/*
 * Two-outcome listener: one method takes a result, the other an exception.
 */
package com.obvelio.lib_core.network;

public interface CallBack {
    void success(Object object);

    void failed(Exception e);
}
