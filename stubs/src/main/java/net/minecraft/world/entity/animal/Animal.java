// Stand-in for Minecraft's animal (cow, sheep, chicken) and its breeding.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Animal extends AgeableMob {
    public Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** Creates a baby of this type, finalizes it with the partner, then adds it to the level. */
    public AgeableMob spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob baby = (AgeableMob) getType().create(level);
        baby.setBaby(true);
        baby.setPos(getX(), getY(), getZ());
        finalizeSpawnChildFromBreeding(level, partner, baby);
        level.addFreshEntity(baby);
        return baby;
    }

    public void finalizeSpawnChildFromBreeding(ServerLevel level, Animal partner, AgeableMob baby) {
        // The game awards breeding statistics and resets love here; the stand-in keeps neither.
    }
}
