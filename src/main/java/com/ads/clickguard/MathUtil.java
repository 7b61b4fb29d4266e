/*
 * Random whole numbers in an inclusive range, all drawn from one shared generator.
 */
package com.ads.clickguard;

import java.util.Random;

public final class MathUtil {

    private static final Random random = new Random();

    /** A random whole number from min to max, both included. */
    public static int between(int min, int max) {
        // max must be at least min or nextInt throws; between(3, 5) draws 0 to 2 and returns 3 to
        // 5.
        return min + random.nextInt(max - min + 1);
    }
}
