// Stand-in for Fabric API's attachment type: its id, and the codec it is saved with (null when it
// is not persistent).
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

public record AttachmentType<A>(Identifier identifier, Codec<A> persistenceCodec) {
}
