/*
 * Maps each login-screen text key to a string. get returns the enum constant's own name, so
 * get(StringKey.reg_pwd_empty) yields "reg_pwd_empty" rather than a display text.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * The login screens' texts, by key. The lookup answers the key's own name.
 */
public final class LoginStrings {
    /**
     * Each constant's spelling is returned exactly as written, so renaming a constant changes the
     * string callers receive.
     */
    public enum StringKey {
        find_pwd_input_btn_txt, find_pwd_input_tip1_1, find_pwd_input_tip1_2, find_pwd_input_tip1_3,
        find_pwd_input_tip2, findpwd_dlg_title, io_exception, login_errcode_tip_fmt, login_ongoing,
        logininput_dlg_title, network_not_connected, page_title_reg, pay_login_name_or_pwd_error,
        pay_username_or_password_null, phonenumused_dlg_title, real_name_reg_id_number_hint,
        real_name_reg_id_number_input_right_number, real_name_reg_logo_tip, real_name_reg_name_hint,
        real_name_reg_name_input_right_name, real_name_reg_tip, reg360account_dlg_title, reg_account_process,
        reg_name_with_special, reg_phone_account, reg_phone_pwd, reg_phone_set_pwd_tip, reg_phone_success,
        reg_phone_used_dlg_tip, reg_pwd_empty, reg_pwd_poor, reg_pwd_too_long, reg_pwd_too_short,
        reg_resetpwd_start_game, reg_setpwd_start_game, reg_start_game, reg_user_experience_join,
        security_code_tip, serverret_account_disabled, serverret_account_empty, serverret_account_format_wronge,
        serverret_account_invalid, serverret_account_length, serverret_account_not_exist, serverret_login_failed,
        serverret_phone_length, serverret_phonenum_empty, serverret_pwd_set_toomuch_times, serverret_smscode_empty,
        serverret_smscode_wrong, serverret_smscode_wrong_toomuch_times, soft_license_tip
    }

    /**
     * The private constructor keeps this a holder of static members only.
     */
    private LoginStrings() {
    }

    /**
     * The result is never null for a real key. A null key throws a NullPointerException when
     * name() is called.
     */
    public static String get(StringKey key) {
        return key.name();
    }
}
