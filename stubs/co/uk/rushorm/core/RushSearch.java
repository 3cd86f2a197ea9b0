// Stand-in for Rush ORM: query builder; the calls may come in any order.
package co.uk.rushorm.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RushSearch {
    private final List<String> mWhere = new ArrayList<>();
    private final List<String> mArgs = new ArrayList<>();
    private final List<String> mOrder = new ArrayList<>();
    private boolean mNoMatch;

    public RushSearch whereEqual(String field, boolean value) {
        mWhere.add(field + " = ?");
        mArgs.add(value ? "1" : "0");
        return this;
    }

    public RushSearch whereId(String id) {
        if (id == null) {
            mNoMatch = true;
        } else {
            mWhere.add("rush_id = ?");
            mArgs.add(id);
        }
        return this;
    }

    public RushSearch orderDesc(String column) {
        mOrder.add(column + " DESC");
        return this;
    }

    /** Returns a java.util.ArrayList of new instances. */
    public <T extends Rush> List<T> find(Class<T> clazz) {
        RushCore core = RushCore.ready();
        if (mNoMatch) {
            return new ArrayList<>();
        }
        return core.find(clazz, mWhere.isEmpty() ? null : TextUtils.join(" AND ", mWhere),
                mArgs.toArray(new String[0]), mOrder.isEmpty() ? null : TextUtils.join(", ", mOrder));
    }
}
