package com.briverex.patient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for 18-digit resident ID numbers: 6-digit area, 8-digit birth date (yyyyMMdd), 3-digit
 * sequence (odd for men, even for women) and a check character (ISO 7064 MOD 11-2, "X" for 10).
 */
public class IDUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for an 18-digit number (last character a digit or X) whose birth date is a real date, not
     * before 1900 and not in the future, and whose check character matches.
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        Date birth = birthDate(idCard);
        if (birth == null) {
            return false;
        }
        Calendar min = Calendar.getInstance();
        min.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        if (birth.before(min.getTime()) || birth.after(new Date())) {
            return false;
        }
        return checkChar(idCard) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * The check character of the first 17 digits.
     */
    static char checkChar(String idCard) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS[sum % 11];
    }

    private static Date birthDate(String idCard) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The number with the birth date and sequence hidden: the first 6 and the last 4 characters stay,
     * e.g. 110105********002X. Shorter text is returned as it is.
     */
    public static String getsfzyc(String idCard) {
        if (idCard == null || idCard.length() < 11) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 6));
        for (int i = 6; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * "男" when the 17th digit is odd, "女" when even; "" for a number too short to tell.
     */
    public static String getSexFromIDNumber(String idCard) {
        if (idCard == null || idCard.length() < 17 || !Character.isDigit(idCard.charAt(16))) {
            return "";
        }
        return (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    /**
     * Birth date as yyyy-MM-dd; "" for a number too short to tell.
     */
    public static String getBirthday(String idCard) {
        if (idCard == null || idCard.length() < 14) {
            return "";
        }
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
    }

    /**
     * Age in whole years today (a birthday later this year not yet counted); 0 for a number without a
     * readable birth date.
     */
    public static int getPersonAgeFromIdCard(String idCard) {
        if (idCard == null || idCard.length() < 14) {
            return 0;
        }
        Date birth = birthDate(idCard);
        if (birth == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }
}
