/*
 * Generic contract for an object that can return its most recent request, typed T.
 */
package at.ixtevia.pv.utils;

public interface LastRequestProvider<T> {
    public T getLastRequest();
}
