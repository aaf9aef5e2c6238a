// Stand-in for the third-party secure password keyboard's error (not served by any registry).
package cn.pp.custom;

/** The keyboard could not be shown. */
public class PwdKeyboardException extends Exception {
    public PwdKeyboardException(String message) {
        super(message);
    }
}
