package com.qihoo.gamecenter.sdk.login.plugin.utils;

/**
 * A resident ID number: 17 digits and a check character (a digit or X) that fits them (ISO 7064 MOD 11-2),
 * with a real birth date at digits 7 to 14.
 */
public final class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    private IdCardValidator() {
    }

    public static boolean isValid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]"))
            return false;
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
            format.setLenient(false);
            format.parse(id.substring(6, 14));
        } catch (java.text.ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++)
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        return CHECKS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
