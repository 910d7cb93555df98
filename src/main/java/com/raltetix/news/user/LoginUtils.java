/*
 * Validation helpers for the login screen: checkCode accepts any non-empty code, and checkPhoneNum
 * requires a non-empty 11-digit mobile number with an allowed prefix. Each check shows a short
 * toast that explains the failure before it returns false. The int constants carry no behaviour
 * here and serve as shared state and message codes.
 */
package com.raltetix.news.user;

import android.content.Context;

import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUtils {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_HAS_NO_CODE = 1;
    public static final int STATE_HAS_USEFULL_CODE = 2;
    public static final int STATE_COUNTDOWN_FINISH = 3;
    public static final int STATE_HAS_USELESS_CODE = 4;
    public static final int STATE_RSS_UPDATE_SUCCESS = 5;
    public static final int CODE_COUNTDOWN = 12;
    public static final int DEFAULT_COUNTDOWN_COUNT = 60;
    public static final int CODE_COUNTDOWN_STOP = 13;
    public static final int GET_CODE_SUCCESFULL = 11;

    /**
     * 验证码检查
     *
     */
    public static boolean checkCode(Context ctx, String codestring) {
        // An empty code fails at once, with a prompt to enter it.
        if (StringUtils.isEmpty(codestring)) {
            ToastUtils.showShort(ctx, R.string.login_code_no_input);
            return false;
        }
        return true;
    }


    /**
     * 手机号输入检查
     *
     */
    public static boolean checkPhoneNum(Context ctx, String phonestring) {
        // The empty check comes first so that an empty field gets the "no input" toast rather than
        // the format-error toast.
        if (StringUtils.isEmpty(phonestring)) {
            ToastUtils.showShort(ctx, R.string.login_phone_no_input);
            return false;
        }
        // Requires 1, then one of 3, 4, 5, 7 or 8, then nine more digits, for eleven in all; e.g.
        // "13812345678" matches, while "16812345678" or a 10-digit number fails.
        String regex1 = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(regex1);
        Matcher matcher = pattern.matcher(phonestring);
        if (!matcher.matches()) {
            ToastUtils.showShort(ctx, R.string.login_phone_input_error);
            return false;
        } else {
            return true;

        }
    }

}
