/*
 * Stand-in for the Fabric SDK's Kit (io.fabric.sdk.android.Kit), which is not served by Maven
 * Central: the type of the kits Fabric.with takes.
 */
package io.fabric.sdk.android;

/**
 * Not generic and without members, unlike the real Kit<Result> with its abstract getVersion and
 * getIdentifier.
 */
public abstract class Kit {
}
