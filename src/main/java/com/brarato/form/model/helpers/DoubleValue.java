package com.brarato.form.model.helpers;

import java.io.Serializable;

/**
 * Value of a two-column picker: the left and the right choice.
 */
public class DoubleValue<L, R> implements Serializable {
    private final L l;
    private final R r;

    public DoubleValue(L l, R r) {
        this.l = l;
        this.r = r;
    }

    public static <L, R> DoubleValue<L, R> fromLR(L l, R r) {
        return new DoubleValue<>(l, r);
    }

    public L getL() {
        return l;
    }

    public R getR() {
        return r;
    }
}
