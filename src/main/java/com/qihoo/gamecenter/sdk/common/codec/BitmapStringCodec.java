package com.qihoo.gamecenter.sdk.common.codec;

import android.util.Base64;

/**
 * Pictures sent as text: Base64 with the given android.util.Base64 flags.
 */
public final class BitmapStringCodec {
    private BitmapStringCodec() {
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
