// Stand-in for Rush ORM: marker type of every persisted class.
package co.uk.rushorm.core;

public interface Rush {
}
