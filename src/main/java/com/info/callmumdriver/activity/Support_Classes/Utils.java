/*
 * Static checks on strings: text counts as filled only when non-null and non-empty after trim(),
 * and an email must match EMAIL_PATTERN as a whole.
 */
package com.info.callmumdriver.activity.Support_Classes;

import java.util.regex.Pattern;

public class Utils {
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isedittextnotempty(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean emailValidator(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
