package com.brarato.filter.models;

/**
 * Maps a filter option to another value, e.g. the text shown for it.
 */
public interface Convert<T, U> {
    U apply(T t);
}
