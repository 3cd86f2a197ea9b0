// Stand-in for Rush ORM: row id and timestamps (epoch ms) of a saved or loaded object.
package co.uk.rushorm.core;

public class RushMetaData {
    final String mId;
    final long mCreated;
    private final long mUpdated;

    RushMetaData(String id, long created, long updated) {
        mId = id;
        mCreated = created;
        mUpdated = updated;
    }

    public long getUpdated() {
        return mUpdated;
    }
}
