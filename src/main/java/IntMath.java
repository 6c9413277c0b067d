/**
 * Fixed-point arithmetic with 16 fraction bits.
 */
public final class IntMath
{
    private static final int FRACTION_BITS = 16;

    /**
     * Returns a / b as a fixed-point fraction.
     */
    public static final int divide(final int a, final int b) {
        return (int) (((long) a << IntMath.FRACTION_BITS) / b);
    }

    /**
     * Returns n times the fixed-point fraction f, in whole units.
     */
    public static final int multiply(final int n, final int f) {
        return (int) ((long) n * f >> IntMath.FRACTION_BITS);
    }
}
