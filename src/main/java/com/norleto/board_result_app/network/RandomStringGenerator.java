/*
 * Builds random strings by drawing each character uniformly from a symbol set with the given
 * Random. One char buffer is reused by every nextString call on an instance, so concurrent calls
 * write into the same array.
 */
package com.norleto.board_result_app.network;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class RandomStringGenerator {

    public static final String LOWERCASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase(Locale.ROOT);

    public static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + LOWERCASE_LETTERS + "0123456789";

    private final Random random;

    private final char[] symbols;

    private final char[] buffer;

    public String nextString() {
        // nextInt(n) gives 0 to n-1, so every symbol index is reachable.
        for (int idx = 0; idx < this.buffer.length; ++idx)
            this.buffer[idx] = this.symbols[this.random.nextInt(this.symbols.length)];
        return new String(this.buffer);
    }

    public RandomStringGenerator(int length, Random random, String symbols) {
        // Length must be at least 1 and the symbol set at least two characters; otherwise it
        // throws.
        if (length < 1) throw new IllegalArgumentException();
        if (symbols.length() < 2) throw new IllegalArgumentException();

        // A null Random throws NullPointerException here.
        this.random = Objects.requireNonNull(random);
        this.symbols = symbols.toCharArray();
        this.buffer = new char[length];
    }

    public RandomStringGenerator(int length, Random random) {
        this(length, random, RandomStringGenerator.ALPHANUMERIC);
    }

    public RandomStringGenerator(int length) {
        this(length, new SecureRandom());
    }

    public RandomStringGenerator() {
        // By default, 21 characters are drawn from the 62 ALPHANUMERIC symbols with SecureRandom.
        this(21);
    }

}
