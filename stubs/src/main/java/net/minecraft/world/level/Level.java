// Stand-in for Minecraft's level: a dimension type, flat terrain whose surface is at one height,
// and a clock the game advances each tick.
package net.minecraft.world.level;

import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level {
    private final DimensionType dimensionType;
    private final int surfaceY;
    private long clockTime;

    protected Level(DimensionType dimensionType, int surfaceY) {
        this.dimensionType = dimensionType;
        this.surfaceY = surfaceY;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    /** The first free block above the ground: the same everywhere on flat terrain. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return surfaceY;
    }

    public long getOverworldClockTime() {
        return clockTime;
    }

    public void setOverworldClockTime(long clockTime) {
        this.clockTime = clockTime;
    }

    public void tick() {
        clockTime++;
    }
}
