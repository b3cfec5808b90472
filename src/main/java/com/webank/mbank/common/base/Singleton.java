/*
 * get calls create under this holder's lock only while value is null, so a null result makes
 * create run again.
 */
package com.webank.mbank.common.base;

/**
 * Wrapping a variable for access synchronization.
 */
public abstract class Singleton<T> {
    private T value;

    protected abstract T create();

    public final T get() {
        synchronized (this) {
            if (value == null) {
                value = create();
            }

            return value;
        }
    }
}
