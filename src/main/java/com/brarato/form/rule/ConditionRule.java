package com.brarato.form.rule;

/**
 * {@link Rule} for {@link ConditionRule.Condition}
 * <p>
 */
public class ConditionRule<U> extends Rule<U> {

    private Condition<U> condition;

    public ConditionRule(Condition<U> condition) {
        this.condition = condition;
    }

    /**
     * Fully delegated: null means valid, any string is the error. The condition must be non-null.
     */
    @Override
    public String isValid(U value) {
        return condition.execute(value);
    }

    /**
     * condition callback
     *
     * @param <T> generic
     */
    public interface Condition<T> {
        /**
         * execute task
         *
         * @param value task value
         * @return null if valid, otherwise the error message
         */
        String execute(T value);
    }

}
