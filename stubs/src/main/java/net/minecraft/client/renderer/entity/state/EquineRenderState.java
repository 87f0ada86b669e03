// Stand-in for Minecraft's horse render state.
package net.minecraft.client.renderer.entity.state;

public class EquineRenderState extends LivingEntityRenderState {
}
