/*
 * Integer helpers for percentages and ratio scaling, computed in float arithmetic.
 */
package com.ixnenix.fotoz.util;

public final class PercentUtils {
    
    public static int toPercent(int value) {
        return (value * 100) / 100;
    }

    public static int percentOf(long nume, long deno) {
        // Truncates toward zero, so 1 of 3 gives 33. A zero denominator gives Infinity, which
        // casts to Integer.MAX_VALUE, or NaN for 0/0, which casts to 0.
        return (int) (((float) nume / deno) * 100.0);
    }

    public static long scaleByRatio(long value, int nume, int deno) {
        // For example, value 1000 with 2/3 gives 666, because the float product 666.67 is
        // truncated.
        return (long) (value * ((float) nume / deno));
    }
}
