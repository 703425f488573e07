package com.info.callmumdriver.activity.Support_Classes;

import java.util.regex.Pattern;

public class Utils {
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    // true when the text has content
    public static boolean isedittextempty(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean emailValidator(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
