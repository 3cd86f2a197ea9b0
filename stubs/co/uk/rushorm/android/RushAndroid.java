// Stand-in for Rush ORM: entry point that opens the SQLite database.
package co.uk.rushorm.android;

import android.content.Context;

import co.uk.rushorm.core.RushCore;

public class RushAndroid {

    public static void initialize(AndroidInitializeConfig config) {
        RushCore.initialize(config.mContext, config.mClasses, config.mInitializeListener);
    }

    public static void initialize(Context context) {
        initialize(new AndroidInitializeConfig(context));
    }
}
