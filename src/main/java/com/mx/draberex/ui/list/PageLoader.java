package com.mx.draberex.ui.list;

import java.util.HashMap;

import io.reactivex.Single;

/**
 * 根据页码和参数获取列表数据. Declared in Java, so an override may read the values of params as String or String?.
 */
public interface PageLoader<T> {
    /**
     * Emits one page or an error.
     */
    Single<MxPage<T>> getList(int currentPage, HashMap<String, String> params);
}
