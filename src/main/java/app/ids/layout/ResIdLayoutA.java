package app.ids.layout;

/**
 * Holds one fixed int constant that a static initializer assigns once.
 */
public abstract class ResIdLayoutA
{
    public static final int value;
    
    static {
        value = 2131231110;
    }
}
