// Stand-in for Minecraft's permissions, by the permission level they need.
package net.minecraft.server.permissions;

public final class Permissions {
    public record Permission(int level) {}

    public static final Permission COMMANDS_MODERATOR = new Permission(2);

    private Permissions() {}
}
