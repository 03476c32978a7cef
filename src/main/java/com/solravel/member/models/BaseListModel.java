/*
 * Generic serializable base for list responses: it holds one public List of T. setData stores the
 * given reference as it is, null included, rather than copying or merging.
 */
package com.solravel.member.models;

import java.io.Serializable;
import java.util.List;

/**
 * <p>======================================================================
 * <p> 描述：任何list基类
 * <p> ======================================================================
 */
public class BaseListModel<T> implements Serializable {
    public List<T> data;

    public void setData(List<T> data) {
        this.data = data;
    }
}
