// Stand-in for Rush ORM: marks a list field whose elements are stored as child rows, in list order.
package co.uk.rushorm.core.annotations;

import co.uk.rushorm.core.Rush;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RushList {
    Class<? extends Rush> classType();
}
