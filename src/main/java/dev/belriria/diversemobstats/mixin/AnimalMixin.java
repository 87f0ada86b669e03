package dev.belriria.diversemobstats.mixin;

import dev.belriria.diversemobstats.traits.MobStatManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Animal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Bred children inherit traits from both parents before they enter the level, so the child's own
// load applies the inherited traits.
@Mixin(Animal.class)
public abstract class AnimalMixin {

    @Inject(method = "finalizeSpawnChildFromBreeding", at = @At("HEAD"))
    private void diversemobstats$inheritTraits(ServerLevel level, Animal partner, AgeableMob baby, CallbackInfo ci) {
        MobStatManager.inherit((Animal) (Object) this, partner, baby);
    }
}
