// Stand-in for the phone-operator interface (dual-SIM helper): there is no operator state to reset.
package com.qihoo360.mobilesafe.telephonyInterface;

public final class OperatorInterface {
    private OperatorInterface() {
    }

    public static void reset() {
    }
}
