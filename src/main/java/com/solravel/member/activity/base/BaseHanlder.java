/*
 * Handler that holds its target only through a WeakReference, so get() can return null.
 */
package com.solravel.member.activity.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class BaseHanlder<T> extends Handler {
    public WeakReference<T> mRefrence;
   public BaseHanlder(T clz) {
        super();
        mRefrence = new WeakReference<T>(clz);
    }
}
