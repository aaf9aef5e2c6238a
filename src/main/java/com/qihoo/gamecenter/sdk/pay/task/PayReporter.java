package com.qihoo.gamecenter.sdk.pay.task;

import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.Map;

/** Reports what went wrong in a pay to the statistics. */
public final class PayReporter {
    private PayReporter() {
    }

    public static final class Recorder {
        private Recorder() {
        }

        /** The message the user saw, the service's code and what came with it. */
        public static void record(String text, int code, String info) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("message", text);
            params.put("code", String.valueOf(code));
            params.put("info", info);
            QHStatDo.event("360sdk_pay_error", params);
        }
    }
}
