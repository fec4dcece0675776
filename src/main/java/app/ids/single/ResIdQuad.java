package app.ids.single;

/**
 * Holds four fixed int constants that one static initializer assigns once each, read through
 * public static fields.
 */
public abstract class ResIdQuad
{
    public static final int first;
    public static final int second;
    public static final int third;
    public static final int fourth;
    
    static {
        first = 2131492897;
        second = 2131492930;
        third = 2131492941;
        fourth = 2131493043;
    }
}
