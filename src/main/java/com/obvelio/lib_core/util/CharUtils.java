package com.obvelio.lib_core.util;

public class CharUtils {

    /**
     * True when the text holds an emoji: a surrogate pair, or a symbol of the dingbat/misc-symbol blocks.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D) return true;
        }
        return false;
    }
}
