// Stand-in for Rush ORM: called once the tables are ready.
package co.uk.rushorm.core;

public interface InitializeListener {
    void initialized(boolean firstRun);
}
