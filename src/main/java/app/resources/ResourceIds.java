/*
 * Groups four fixed integer identifiers as public static constants in an abstract class that has
 * no other members.
 */
package app.resources;

public abstract class ResourceIds {
    // Raw resource identifiers
    public static final int firstId = 2131492904;
    public static final int secondId = 2131492950;
    public static final int thirdId = 2131492978;
    public static final int fourthId = 2131493009;
}
