/*
 * Form checks for the login, registration, password-reset and email screens. Each method tests its
 * fields in a fixed order. On the first problem it shows a short toast, using a string resource
 * looked up by name, and returns false; true means every rule passed. A null context fails without
 * any toast. Accounts must be 3 to 32 characters and passwords 6 to 20, counted as Java chars, and
 * isValidEmail decides the email format. Because checks stop at the first failure, their order
 * decides which message the user sees.
 */
package com.lp.lpsdk.util;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    // 帐号：3～32位
    // 密码：6～20位
    public static Boolean checkLogin(Context context, String account, String password) {
        // The emptiness checks run before the length checks. For example, account "ab" with
        // password "" shows lp_password_empty, while "ab" with "secret1" shows lp_check_account.
        if (context == null || context.equals("")) {
            return false;
        }

        if (account == null || account.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Bounds are inclusive: 3 and 32 characters pass, 2 and 33 fail.
        if (account.length() < 3 || account.length() > 32) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.length() < 6 || password.length() > 20) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /*
     * 注册：
     *
     * 帐号：3～32位
     *
     * 密码：6～20位
     *
     * 确认密码：6～20位
     *
     * 邮箱：合法的格式
     */
    public static Boolean checkRegister(Context context, String account, String password, String confirmPassword,
                                        String email) {
        // The order is account, password, confirmation, then whether they match, then email
        // presence and format.
        if (context == null || context.equals("")) {
            return false;
        }
        if (account == null || account.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (account.length() < 3 || account.length() > 32) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (confirmPassword == null || confirmPassword.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (confirmPassword == null || confirmPassword.length() < 6 || confirmPassword.length() > 20) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // The match is tested only after both lengths pass, so a short confirmation shows
        // lp_check_password rather than the mismatch message.
        if (!password.equals(confirmPassword)) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_password_mismatch"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Empty and malformed emails share the same lp_check_email message.
        if (email == null || email.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isValidEmail(email)) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /*
     * 重置密码：
     *
     * 帐号：3～32位
     *
     * 旧密码：6～20位
     *
     * 新密码：6～20位
     *
     * 确认密码：与新密码一致
     */
    public static Boolean checkResetPassword(Context context, String account, String oldPassword, String newPassword,
                                             String confirmPassword) {
        // The order is account, old password, new password, then confirmation. The old password is
        // checked only for length and is not compared with anything.
        if (context == null || context.equals("")) {
            return false;
        }

        if (account == null || account.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (account.length() < 3 || account.length() > 32) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (oldPassword == null || oldPassword.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (oldPassword == null || oldPassword.length() < 6 || oldPassword.length() > 20) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (newPassword == null || newPassword.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 20) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // A null or empty confirmation fails here with the mismatch message, because newPassword
        // is already known to be non-empty and equals returns false for null.
        if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_password_mismatch"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (confirmPassword == null || confirmPassword.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }
        String regex = "^([a-z0-9A-Z][a-z0-9A-Z_\\-\\.]+)@([a-z0-9][a-z0-9\\.\\-_]{0,20})\\.([a-z]{2,4})$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.find();
    }

    /**
     * 邮箱注册验证
     */
    public static Boolean checkRegisterWithEmail(Context context, String account, String password,
                                                 String confirmPassword, String email) {
        // Same rules and order as checkRegister.
        if (context == null || context.equals("")) {
            return false;
        }
        if (account == null || account.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (account.length() < 3 || account.length() > 32) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false; // 密码错误
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false; // 长度不对
        }

        if (confirmPassword == null || confirmPassword.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (confirmPassword == null || confirmPassword.length() < 6 || confirmPassword.length() > 20) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!password.equals(confirmPassword)) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_password_mismatch"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (email == null || email.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isValidEmail(email)) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /*
     * 邮箱绑定/找回密码：
     *
     * 帐号：3～32位
     *
     * 邮箱：合法的格式
     */
    public static Boolean checkEmailAccount(Context context, String account, String email) {
        // Both fields are tested for emptiness before either format rule, so an empty email is
        // reported ahead of a short account. For example, account "ab" with email "" shows
        // lp_check_email.
        if (context == null || context.equals("")) {
            return false;
        }
        if (account == null || account.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (email == null || email.equals("")) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (account.length() < 3 || account.length() > 32) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isValidEmail(email)) {
            Toast.makeText(context, ResourceUtils.getStringResource(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
