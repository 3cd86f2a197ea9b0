// Stand-in for Fabric: base type of the kits passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
