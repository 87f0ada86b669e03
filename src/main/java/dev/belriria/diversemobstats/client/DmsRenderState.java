/*
 * Declares matching setter and getter pairs for four float limb factors and one int color tint, so
 * an implementing object can carry these values between the code that writes them and the code
 * that reads them.
 */
package dev.belriria.diversemobstats.client;

public interface DmsRenderState {

    void diversemobstats$setArmWidth(float value);

    void diversemobstats$setArmLength(float value);

    void diversemobstats$setLegLength(float value);

    void diversemobstats$setLegWidth(float value);

    void diversemobstats$setColorTint(int value);

    float diversemobstats$getArmWidth();

    float diversemobstats$getArmLength();

    float diversemobstats$getLegLength();

    float diversemobstats$getLegWidth();

    int diversemobstats$getColorTint();
}
