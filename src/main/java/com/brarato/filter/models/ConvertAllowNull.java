package com.brarato.filter.models;

/**
 * Like {@link Convert}, but also called with null (no value chosen).
 */
public interface ConvertAllowNull<T, U> {
    U apply(T t);
}
