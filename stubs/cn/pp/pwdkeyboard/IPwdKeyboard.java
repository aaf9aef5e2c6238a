// Stand-in for the third-party secure password keyboard's listener (not served by any registry).
package cn.pp.pwdkeyboard;

/** What the keyboard tells: shown, a digit typed or deleted, and closed with what was typed. */
public interface IPwdKeyboard {
    /** endFlag 1: closed by its done key; 0: closed by back. */
    void onDismiss(String pwd, int pwdLen, int endFlag);

    void onPwdChange(int pwdLen, int maxLen);

    void onShow();
}
