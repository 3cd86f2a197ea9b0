// Stand-in for Rush ORM: called on the main thread once a save or delete has finished.
package co.uk.rushorm.core;

public interface RushCallback {
    void complete();
}
