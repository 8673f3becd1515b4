package com.brarato.form.rule;

/**
 * Rejects text holding emoji (characters outside the basic multilingual plane or in the
 * symbol blocks emoji use)
 */
public class EmojiRule extends Rule<String> {
    private final String msg;

    EmojiRule(String msg) {
        this.msg = msg;
    }

    @Override
    public String isValid(String value) {
        if (value == null) return null;
        for (int i = 0; i < value.length(); ) {
            int cp = value.codePointAt(i);
            if (cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0xFE00 && cp <= 0xFE0F)) {
                return msg;
            }
            i += Character.charCount(cp);
        }
        return null;
    }
}
