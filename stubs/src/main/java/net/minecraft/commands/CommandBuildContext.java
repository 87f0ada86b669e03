// Stand-in for Minecraft's command build context; the stand-in's commands need nothing from it.
package net.minecraft.commands;

public interface CommandBuildContext {
}
