package strings;

/**
 * Stand-in for the app's string decoder. The strings that the code hides stay hidden: this decodes
 * nothing and returns the id written out, so that calls whose value is thrown away still run.
 */
public final class StringCrypt {
    public static String decrypt(long id) {
        return Long.toString(id);
    }
}
