/*
 * Generic serializable base for single-object responses: data holds one T, and setData stores the
 * given reference unchanged, null included.
 */
package com.solravel.member.models;

import java.io.Serializable;

/**
 * <p>======================================================================
 * <p> 描述：任何其他对象基类
 * <p> ======================================================================
 */
public class BaseModel<T> implements Serializable {
    public T data;

    public void setData(T data) {
        this.data = data;
    }
}
