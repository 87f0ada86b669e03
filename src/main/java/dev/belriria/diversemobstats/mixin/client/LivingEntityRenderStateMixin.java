/*
 * Stores four limb scale factors and an ARGB tint on each render state. LivingEntityRendererMixin
 * resets and fills them in extractRenderState. The model mixins then read the limb factors in
 * setupAnim, and the renderer reads the tint in getModelTint. The setters must therefore run
 * before the getters within a frame.
 */
package dev.belriria.diversemobstats.mixin.client;

import dev.belriria.diversemobstats.client.DmsRenderState;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

// Carries the per-entity limb scales and color tint from the renderer to the models.
@Mixin(LivingEntityRenderState.class)
public abstract class LivingEntityRenderStateMixin implements DmsRenderState {

    /**
     * Defaults of 1.0 mean no scaling, so a state that is never filled in still renders vanilla
     * proportions.
     */
    @Unique private float diversemobstats$armWidth = 1.0F;
    @Unique private float diversemobstats$armLength = 1.0F;
    @Unique private float diversemobstats$legLength = 1.0F;
    @Unique private float diversemobstats$legWidth = 1.0F;
    // -1 (opaque white) is the neutral tint.
    @Unique private int diversemobstats$colorTint = -1;

    /**
     * Setters store the value as given; trait lookup and clamping happen in the renderer mixin.
     */
    @Override
    public void diversemobstats$setArmWidth(final float value) {
        this.diversemobstats$armWidth = value;
    }

    @Override
    public void diversemobstats$setArmLength(final float value) {
        this.diversemobstats$armLength = value;
    }

    @Override
    public void diversemobstats$setLegLength(final float value) {
        this.diversemobstats$legLength = value;
    }

    @Override
    public void diversemobstats$setLegWidth(final float value) {
        this.diversemobstats$legWidth = value;
    }

    @Override
    public void diversemobstats$setColorTint(final int value) {
        this.diversemobstats$colorTint = value;
    }

    /**
     * The humanoid, quadruped and equine model mixins read these limb getters.
     */
    @Override
    public float diversemobstats$getArmWidth() {
        return this.diversemobstats$armWidth;
    }

    @Override
    public float diversemobstats$getArmLength() {
        return this.diversemobstats$armLength;
    }

    @Override
    public float diversemobstats$getLegLength() {
        return this.diversemobstats$legLength;
    }

    @Override
    public float diversemobstats$getLegWidth() {
        return this.diversemobstats$legWidth;
    }

    @Override
    public int diversemobstats$getColorTint() {
        return this.diversemobstats$colorTint;
    }
}
