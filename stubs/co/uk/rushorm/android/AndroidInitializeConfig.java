// Stand-in for Rush ORM: what RushAndroid.initialize needs.
package co.uk.rushorm.android;

import android.content.Context;

import co.uk.rushorm.core.InitializeListener;
import co.uk.rushorm.core.Rush;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds context, listener and classes that RushAndroid.initialize hands to RushCore.
 */
public class AndroidInitializeConfig {
    final Context mContext;
    InitializeListener mInitializeListener;
    List<Class<? extends Rush>> mClasses = new ArrayList<>();

    public AndroidInitializeConfig(Context context) {
        mContext = context;
    }

    public void setInitializeListener(InitializeListener initializeListener) {
        mInitializeListener = initializeListener;
    }

    public void setClasses(List<Class<? extends Rush>> classes) {
        mClasses = classes;
    }
}
