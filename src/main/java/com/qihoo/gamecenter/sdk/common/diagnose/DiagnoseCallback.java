/*
 * Called on the main thread once NetDiagnoseManager.diagnose has logged its findings.
 */
package com.qihoo.gamecenter.sdk.common.diagnose;

public interface DiagnoseCallback {
    void onFinish();
}
