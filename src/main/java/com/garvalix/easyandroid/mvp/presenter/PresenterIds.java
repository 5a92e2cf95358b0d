package com.garvalix.easyandroid.mvp.presenter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids of presenters, and the result type a view declares
 */
final class PresenterIds {

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private PresenterIds() {
    }

    static int next() {
        return sNextId.getAndIncrement();
    }

    /**
     * @return the type argument the view's class (or one of its superclasses) gives viewInterface,
     * Object when it can't be found
     */
    static Type viewTypeArgument(Object view, Class<?> viewInterface) {
        if (view == null) {
            return Object.class;
        }
        for (Class<?> c = view.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == viewInterface) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    return argument instanceof TypeVariable ? Object.class : argument;
                }
            }
        }
        return Object.class;
    }
}
