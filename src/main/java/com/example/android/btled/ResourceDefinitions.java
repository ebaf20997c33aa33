/*
 * Empty final class; it declares no members.
 */
package com.example.android.btled;

public final class ResourceDefinitions {

}
