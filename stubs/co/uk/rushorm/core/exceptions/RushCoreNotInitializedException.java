// Stand-in for Rush ORM: thrown by RushCore.getInstance() before RushAndroid.initialize was called.
package co.uk.rushorm.core.exceptions;

public class RushCoreNotInitializedException extends RuntimeException {
    public RushCoreNotInitializedException() {
        super("RushAndroid.initialize has not been called");
    }
}
