/*
 * Defines a RushObject subclass whose one public field carries @RushIgnore.
 */
package at.ixtevia.pv.model.rest;

import co.uk.rushorm.core.RushObject;
import co.uk.rushorm.core.annotations.RushIgnore;

public class DummyModel extends RushObject {
    @RushIgnore
    public String ignoreField;
}
