package com.solvito.util;

/**
 * Builds Android log tags of the form "area.ClassName", cut to the 23 characters a tag may have.
 */
public final class LogTags {
    private static final int MAX_TAG_LENGTH = 23;

    private LogTags() {
    }

    public static String forClass(String area, Class<?> owner) {
        String tag = area + "." + owner.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static String create(String area, Class<?> owner) {
        return forClass(area, owner);
    }
}
