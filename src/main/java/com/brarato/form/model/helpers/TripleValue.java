/*
 * Holds three values of independent types, fixed at creation. fromLCR builds the same object as
 * the constructor and lets the compiler infer the three type parameters from the arguments.
 */
package com.brarato.form.model.helpers;

import java.io.Serializable;

/**
 * Value of a three-column picker: the left, center and right choice.
 */
public class TripleValue<L, C, R> implements Serializable {
    private final L l;
    private final C c;
    private final R r;

    public TripleValue(L l, C c, R r) {
        this.l = l;
        this.c = c;
        this.r = r;
    }

    public static <L, C, R> TripleValue<L, C, R> fromLCR(L l, C c, R r) {
        return new TripleValue<>(l, c, r);
    }

    public L getL() {
        return l;
    }

    public C getC() {
        return c;
    }

    public R getR() {
        return r;
    }
}
