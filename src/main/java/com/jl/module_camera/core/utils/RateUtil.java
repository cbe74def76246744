/*
 * Draws uniform random integers from one shared generator.
 */
package com.jl.module_camera.core.utils;

import java.util.Random;

public class RateUtil {
    private static final Random RANDOM = new Random();

    /** A random number from min to max, both included. */
    public static int getRandom(int min, int max) {
        // Example: min 3 and max 5 give nextInt(3), which is 0 to 2, so the result is 3 to 5. If
        // max is below min, the bound is not positive and nextInt throws.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
