// Stand-in for Minecraft's model part: only its scale, which the stand-in poses.
package net.minecraft.client.model.geom;

public final class ModelPart {
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;

    public void resetPose() {
        xScale = 1.0F;
        yScale = 1.0F;
        zScale = 1.0F;
    }
}
