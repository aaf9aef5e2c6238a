/*
 * Passed to NetDiagnoseManager.diagnose to name what to check: everything, or pay.
 */
package com.qihoo.gamecenter.sdk.common.diagnose;

public enum DiagnoseType {
    ALL, PAY
}
