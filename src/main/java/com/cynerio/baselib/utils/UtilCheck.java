package com.cynerio.baselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UtilCheck {

    /**
     * 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 18-digit resident ID number (GB 11643): 6-digit area, birth date yyyyMMdd, 3-digit order
     * (odd for men), check digit 0-9 or X.
     */
    public static class ID {
        private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        private static final String CHECK = "10X98765432";

        public static boolean isID(String id) {
            if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
                return false;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            try {
                format.parse(id.substring(6, 14));
            } catch (ParseException e) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            return CHECK.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
        }

        /**
         * The 17th digit is odd for men.
         */
        public static boolean isMan(String id) {
            if (id == null || id.length() < 17) {
                return false;
            }
            return (id.charAt(16) - '0') % 2 == 1;
        }

        /**
         * yyyy-MM-dd from digits 7 to 14; "" for a text too short to hold them.
         */
        public static String getBirthday(String id) {
            if (id == null || id.length() < 14) {
                return "";
            }
            return id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
        }
    }
}
