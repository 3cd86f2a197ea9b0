/*
 * Serializable request descriptor that pairs a LoadDataEnum with an optional typed payload and an
 * int identifier. BaseErrorResponseEvent keeps one of these so that a failed call can be tied back
 * to the request that caused it.
 */
package at.ixtevia.pv.network.retrofit.event;

import java.io.Serializable;

public class GenericLoadDataEvent<T extends Serializable> implements Serializable{

    private LoadDataEnum mDataEnum;
    T mRequestData;
    /**
     * Stays 0 when either constructor without an identifier is used, unless setIdentifier is
     * called later.
     */
    private int mIdentifier;

    public GenericLoadDataEvent(LoadDataEnum dataEnum, T requestData) {
        mDataEnum = dataEnum;
        mRequestData = requestData;
    }

    public GenericLoadDataEvent(LoadDataEnum dataEnum) {
        mDataEnum = dataEnum;
        mRequestData = null;
    }

    public GenericLoadDataEvent(LoadDataEnum dataEnum, T requestData, int identifier) {
        mDataEnum = dataEnum;
        mRequestData = requestData;
        mIdentifier = identifier;
    }

    public GenericLoadDataEvent(LoadDataEnum dataEnum, int identifier) {
        mDataEnum = dataEnum;
        mRequestData = null;
        mIdentifier = identifier;
    }


    public T getRequestData() {
        return mRequestData;
    }

    public LoadDataEnum getDataEnum() {
        return mDataEnum;
    }

    public int getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(int identifier) {
        mIdentifier = identifier;
    }

    @Override
    public String toString() {
        // Leaves out mIdentifier, so two events that differ only by identifier print the same
        // text.
        return "GenericLoadDataEvent{" +
                "mDataEnum=" + mDataEnum +
                ", mRequestData=" + mRequestData +
                '}';
    }
}
