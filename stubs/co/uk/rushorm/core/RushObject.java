// Stand-in for Rush ORM: base class of persisted models. It has no instance fields; RushCore keeps the metadata.
package co.uk.rushorm.core;

import android.os.Handler;
import android.os.Looper;

public abstract class RushObject implements Rush {

    public void save() {
        RushCore.ready().save(this);
    }

    public void save(RushCallback callback) {
        save();
        complete(callback);
    }

    public void delete() {
        RushCore.ready().delete(this);
    }

    public void delete(RushCallback callback) {
        delete();
        complete(callback);
    }

    /** The row id, or null if this object was never saved or loaded. */
    public String getId() {
        RushMetaData metaData = RushCore.sInstance.getMetaData(this);
        return metaData == null ? null : metaData.mId;
    }

    private static void complete(RushCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.complete();
        } else {
            new Handler(Looper.getMainLooper()).post(callback::complete);
        }
    }
}
