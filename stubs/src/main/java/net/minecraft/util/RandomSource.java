// Stand-in for Minecraft's random source, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    int nextInt(int bound);

    static RandomSource create() {
        return new Source();
    }

    final class Source extends Random implements RandomSource {
    }
}
