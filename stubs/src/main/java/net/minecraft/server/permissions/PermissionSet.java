// Stand-in for Minecraft's permission set of a command source, from its permission level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(Permissions.Permission permission) {
        return level >= permission.level();
    }
}
