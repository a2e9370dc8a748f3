/*
 * Regex checks for phone numbers, emails and passwords, each returning false for null or empty
 * input.
 */
package com.velderel.mbtt_courier.utils;

public class StringUtils
{
    public static Boolean CheckIsPhone(String pNumber)
    {
        if (pNumber == null || pNumber.length() != 11)
        {
            return false;
        }

        if (!pNumber.startsWith("1"))
        {
            return false;
        }

        // Requires 11 digits, where "1" is followed by 3, 5, 7 or 8. For example, "13812345678"
        // passes and "12812345678" fails.
        return pNumber.matches("[1][3578]\\d{9}"); // 验证手机号
    }

    public static Boolean CheckIsEmail(String pNumber)
    {
        if (pNumber == null || pNumber.length() == 0)
        {
            return false;
        }

        return pNumber.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); // 验证邮箱
    }


    public static Boolean CheckIsPwd(String pwd)
    {
        if (pwd == null || pwd.length() == 0)
        {
            return false;
        }

        // For example, "abc12" fails on length and "abc_123" fails on the underscore.
        return pwd.matches("[a-zA-Z0-9]{6,20}") ? true : false; // 密码要求6到20位，可以有字母和数字组成
    }
}
