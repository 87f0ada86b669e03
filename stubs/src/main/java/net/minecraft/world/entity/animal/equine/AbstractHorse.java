// Stand-in for Minecraft's horse base: health 15..30, speed 0.1125..0.3375 and jump 0.4..1.0 are
// rolled when it is created, as spawning and breeding give them.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
        RandomSource random = getRandom();
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(15 + random.nextDouble() * 15);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1125 + random.nextDouble() * 0.225);
        getAttribute(Attributes.JUMP_STRENGTH).setBaseValue(0.4 + random.nextDouble() * 0.6);
        setHealth(getMaxHealth());
    }
}
