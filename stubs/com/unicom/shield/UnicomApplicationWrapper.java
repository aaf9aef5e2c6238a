// Stand-in for China Unicom's application wrapper, which the billing SDK needs as the app's base:
// a plain Application here.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
