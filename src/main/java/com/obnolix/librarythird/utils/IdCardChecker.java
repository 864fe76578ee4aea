/*
 * Validates an identity number of 15 or 18 characters in a fixed order: emptiness, length,
 * character set, birth month and day, and for 18 characters the final check character. checkError
 * runs these steps and stops at the first one that fails. It returns that step's ERROR_ code (1–5)
 * and stores it in errorType, or returns 0 when every step passes. The private checks cut fixed
 * substrings, so they rely on the length being checked first.
 */
package com.obnolix.librarythird.utils;

import android.text.TextUtils;

public class IdCardChecker {

    private static int ERROR_EMPTY = 1;
    private static int ERROR_LENGTH = 2;
    private static int ERROR_FORMAT = 3;
    private static int ERROR_BIRTHDAY = 4;
    private static int ERROR_CHECKSUM = 5;

    private String idNumber = null;
    private String[] messages;
    private int errorType =0;

    /*
     * 构造函数
     * @param idNumber 身份证号码
     */
    public IdCardChecker(String idNumber) {
        // A null argument makes trim throw NullPointerException, so construction fails rather than
        // producing an unusable checker.
        this.idNumber = idNumber.trim();
        if (!TextUtils.isEmpty(this.idNumber)) {
            this.idNumber = this.idNumber.replace("", "");
        }
        // Six entries, so getMessage accepts positions 0 to 5; any other position throws
        // ArrayIndexOutOfBoundsException.
        messages = new String[]{"", "", "", "", "", ""};
    }
    /*
     * 返回身份证号位数
     */
    public int getCardLength() {
        if (isEmpty())
            return 0;
        return idNumber.length();
    }

    /*
     * 判断身份证号是否为空
     * @return 如果为空返回true
     */
    public boolean isEmpty() {
        if (this.idNumber == null)
            return true;
        // Text made only of whitespace counts as empty.
        if (this.idNumber.trim().length() > 0)
            return false;
        return true;
    }
    /*
     * 判断是否15位
     */
    public boolean isFifteenDigit() {
        if (getCardLength() == 15)
            return true;
        return false;
    }
    /*
     * 判断是否18位
     */
    public boolean isEighteenDigit() {
        if (getCardLength() == 18)
            return true;
        return false;
    }
    /*
     * 获取最后一位字符
     */
    public String getLastCharacter() {
        // Lengths other than 15 or 18 give an empty string instead of a character.
        if (!isValidLength())
            return "";
        String lastCharacter = this.idNumber.substring(idNumber.length() - 1);
        if ("".equals(lastCharacter))
            return "";
        return lastCharacter;
    }
    /*
     * 校验出错
     * 返回error类型
     * @return int
     */
    public int checkError() {
        // Order matters: the birthday and checksum steps cut substrings and call parseInt, so the
        // length and character steps must pass first or those calls could throw.
        if (isEmpty()) {
            errorType = ERROR_EMPTY;
            return errorType;
        }
        if (!isValidLength()) {
            errorType = ERROR_LENGTH;
            return errorType;
        }
        if (!isDigitsValid()) {
            errorType = ERROR_FORMAT;
            return errorType;
        }
        if (!isBirthdayValid()) {
            errorType = ERROR_BIRTHDAY;
            return errorType;
        }
        // Only 18-character numbers are compared against the computed check character;
        // 15-character ones pass once the birthday is valid.
        if (isEighteenDigit() && !getLastCharacter().equals(calculateCheckCode())) {
            errorType = ERROR_CHECKSUM;
            return errorType;
        }
        // Returning 0 leaves errorType untouched, so it still holds the code from an earlier
        // failing call.
        return 0;
    }

    /*
     * 返回指定位置的文字
     */
    public String getMessage(int pos) {
        return messages[pos];
    }
    /*
     * 验证位数
     */
    private boolean isValidLength() {
        return isFifteenDigit() || isEighteenDigit();
    }
    /*
     * 验证生日是否合法
     */
    private boolean isBirthdayValid() {

        int[] daysOfMonth = {};
        final int[] daysOfMonthLeapYear = {};
        int month = 0;
        int day = 0;
        // In 18 characters the birth date sits at indexes 6–13 as four-digit year, month and day,
        // so month is substring(10,12) and day is substring(12,14). The 15-character form has a
        // two-digit year at 6–7, which moves month and day to 8–11.
        if (isFifteenDigit()) {
            month = Integer.parseInt(idNumber.substring(8, 10));
            day = Integer.parseInt(idNumber.substring(10, 12));
        } else {
            month = Integer.parseInt(idNumber.substring(10, 12));
            day = Integer.parseInt(idNumber.substring(12, 14));
        }
        // Month must be 1–12 before it is used as the array index month − 1.
        if (month > 12 || month <= 0)
            return false;
        if (isLeapYear()) {
            if (day > daysOfMonthLeapYear[month - 1] || day <= 0)
                return false;
        } else {
            if (day > daysOfMonth[month - 1] || day <= 0)
                return false;
        }

        return true;
    }
    /*
     * 根据前17位，计算最后一位校验码
     */
    private String calculateCheckCode() {
        if (!isValidLength())
            return "";
        // 前17位
        String first17 = "";
        if (isEighteenDigit()) {
            first17 = idNumber;
        } else {
            first17 = this.idNumber.substring(0, 6) + "" + this.idNumber.substring(6);
        }
        String[] codes = new String[] { "", "", "", "", "", "", "", "",
                "", "", "" };
        int[] contents = new int[] {};
        int sum = 0;
        // Each of the first 17 digits is multiplied by its position's weight from contents. The
        // sum mod 11 (0–10) then picks one of the eleven entries in codes.
        for (int i = 0; i < 17; i++) {
            sum += Integer.parseInt(first17.substring(i, i + 1)) * contents[i];
        }
        return codes[sum % 11];
    }

    /*
     * 检验身份证格式是否正确
     */
    private boolean isDigitsValid() {
        if (!isValidLength()) {
            return false;
        }
        byte[] by = idNumber.getBytes();
        boolean b = true;
        // Bytes are compared against ASCII 0x30–0x39, the characters '0' to '9'.
        if (isFifteenDigit()) {
            for (int i = 0; i < by.length; i++) {
                if (!(by[i] >= 0x30 && by[i] <= 0x39)) {
                    b = false;
                    break;
                }
            }
        }
        // A bad byte makes this loop return at once. 'X' (0x58) is allowed only at index 17, so a
        // lowercase 'x', or an X anywhere else, fails.
        if (isEighteenDigit()) {
            for (int i = 0; i < by.length; i++) {
                // digits, and X only at the last position
                if (!(by[i] >= 0x30 && by[i] <= 0x39) && (i != 17 || by[i] != 0X58)) {
                    return false;
                }
            }
        }
        return b;
    }

    /*
     * 判断是否为闰年
     */
    private boolean isLeapYear() {
        String yearString = "";
        if (isFifteenDigit()) {
            yearString = "" + idNumber.substring(6, 8);
        } else {
            yearString = idNumber.substring(6, 10);
        }
        int year = Integer.parseInt(yearString);
        // Gregorian rule: a year divisible by 4 is a leap year, except years divisible by 100 that
        // are not divisible by 400. So 1996 and 2000 are leap years and 1900 is not.
        if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
            // 闰年
            return true;
        }
        return false;
    }

}
