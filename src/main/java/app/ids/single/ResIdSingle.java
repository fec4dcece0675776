package app.ids.single;

/**
 * Holds one fixed int constant that a static initializer assigns once.
 */
public abstract class ResIdSingle
{
    public static final int value;
    
    static {
        value = 2131099709;
    }
}
