// Stand-in for Minecraft's player on the server: a name, a permission level, a connection, and
// the chat messages it received.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    private final String name;
    private final int permissionLevel;
    public ServerGamePacketListenerImpl connection;
    private final List<String> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public PermissionSet permissions() {
        return new PermissionSet(permissionLevel);
    }

    public void sendSystemMessage(Component message) {
        // Messages are only kept in this list in this stub, while the game sends them to the
        // player's client.
        messages.add(message.getString());
    }

    public List<String> getMessages() {
        return messages;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(((ServerLevel) level()).getServer(), name, this, permissionLevel, this::sendSystemMessage);
    }
}
