// Stand-in for Rush ORM: thrown for a class that was not passed to the initialize config.
package co.uk.rushorm.core.exceptions;

public class RushClassNotFoundException extends RuntimeException {
    public RushClassNotFoundException(Class<?> clazz) {
        super(clazz.getName() + " is not a registered Rush class");
    }
}
