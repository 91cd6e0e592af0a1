/*
 * Callback interface that passes one result of type T to its receiver.
 */
package com.wellelor.modul.safebox.listener;

public interface CallBackListener<T> {
    void onResult(T t);
}
