package com.brarato.form.rule;

import com.brarato.form.model.helpers.DoubleDate;

/**
 * 验证器
 * <p>
 * 根据类型、大小、长度等对元素类型值的验证，验证失败返回相应的验证信息
 */
public abstract class Rule<T> {

    /**
     * Check the value is empty, see {@link RequiredRule#isValid(Object)}
     *
     * @param message to user
     * @param <U>     value type
     * @return Required rule
     */
    public static <U> Rule<U> required(String message) {
        // This rule also fails a DoubleDate that is missing either date.
        return RequiredRule.rule(message);
    }

    /**
     * Validate email address return null for success or error message
     *
     * @return email rule
     */
    public static Rule<String> email() {
        return new EmailRule(false, "email address incorrect");
    }

    /**
     * Validate phone number
     *
     * @param message    to user
     * @param allowsNull allows null
     * @return Rule
     */
    public static Rule<String> phone(String message, boolean allowsNull) {
        return new PhoneRule(allowsNull, message);
    }

    /**
     * Validate id card
     *
     * @return id card rule
     */
    public static Rule<String> idCard() {
        return new IDCardRule(false, "please input valid id card num");
    }

    /**
     * Validate id identity card {@link IDIdentityCardRule}
     *
     * @param allowsBlank allow blank
     * @return Rule<String>
     */
    public static Rule<String> idIdentityCard(boolean allowsBlank) {
        // A blank value gets the second message and an invalid number the first. allowsBlank decides whether
        // a blank value passes.
        return new IDIdentityCardRule("您输入的身份证号有误，请核对后重新输入", allowsBlank, "请输入身份证号码");
    }

    /**
     * Emojis will be rejected
     */
    public static Rule<String> emoji(String message) {
        return new EmojiRule(message);
    }

    /**
     * Validate min for float {@link FloatRangeRule}
     *
     * @param min     float value
     * @param msg     error msg
     * @param nullMsg null error message
     * @return Rule<Float>
     */
    public static Rule<Float> minFloat(float min, String msg, String nullMsg) {
        // The min is exclusive, so minFloat(0, ...) rejects 0. A null value always returns
        // nullMsg, and there is no upper bound.
        return new FloatRangeRule(min, null, nullMsg, msg, null, false);
    }

    /**
     * Validate max for float {@link FloatRangeRule}
     *
     * @param maxV       float value
     * @param allowsNull allows null
     * @param message    error msg
     * @return Rule<Float>
     */
    public static Rule<Float> maxFloat(Float maxV, String message, boolean allowsNull, String nullMsg) {
        // The max is inclusive: 100 accepts 100 and rejects 100.5. A null value passes only when
        // allowsNull is true.
        return new FloatRangeRule(null, maxV, nullMsg, null, message, allowsNull);
    }

    /**
     * Validate min for float {@link FloatRangeRule}
     *
     * @param minV       float value
     * @param allowsNull allows null
     * @param message    error msg
     * @return Rule<Float>
     */
    public static Rule<Float> minFloat(Float minV, String message, boolean allowsNull, String nullMsg) {
        // Unlike the primitive overload, this one can let null pass.
        return new FloatRangeRule(minV, null, nullMsg, message, null, allowsNull);
    }

    /**
     * Validate max for float {@link FloatRangeRule}
     *
     * @param maxV       float value
     * @param allowsNull allows null
     * @param message    error msg
     * @return Rule<Float>
     */
    public static Rule<Float> maxFloat(Float maxV, String message, boolean allowsNull) {
        // The same message serves both a missing value and a value over the max.
        return new FloatRangeRule(null, maxV, message, null, message, allowsNull);
    }

    /**
     * FloatRangeRule
     *
     * @param minV       min
     * @param maxV       max
     * @param minMsg     min error message
     * @param maxMsg     max error message
     * @param allowsNull allows blank
     * @return Rule<Float>
     */
    public static Rule<Float> rangeFloat(Float minV, Float maxV, String minMsg, String maxMsg, boolean allowsNull, String nullMsg) {
        // nullMsg moves to the front because the constructor takes the default message first. The
        // low bound is exclusive and the high bound inclusive.
        return new FloatRangeRule(minV, maxV, nullMsg, minMsg, maxMsg, allowsNull);
    }

    /**
     * {@link DoubleDateRule}
     *
     * @param startMsg error start date message
     * @param endMsg   error end date message
     * @return Rule<DoubleDate>
     */
    public static Rule<DoubleDate> doubleDateRule(String startMsg, String endMsg) {
        return new DoubleDateRule(startMsg, endMsg);
    }

    /**
     * null rule
     *
     * @param <U> value type
     * @return Rule
     */
    public static <U> Rule<U> nullRule() {
        // Accepts every value, null included.
        return new Rule<U>() {
            @Override
            public String isValid(U value) {
                return null;
            }
        };
    }

    /**
     * check value valid
     *
     * @param value task value
     * @return null is valid, other is unvalid
     */
    public abstract String isValid(T value);

}
