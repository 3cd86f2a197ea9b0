// Stand-in for Rush ORM: a field marked with this is not persisted.
package co.uk.rushorm.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RushIgnore {
}
