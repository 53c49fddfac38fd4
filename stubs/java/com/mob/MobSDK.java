// Stand-in for MobSDK: no Mob servers, so there is nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context ctx) {
    }
}
