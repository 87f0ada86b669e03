// Stand-in for Minecraft's tag key. A tag's members are read from every
// data/<namespace>/tags/<registry>/<path>.json on the class path ({"values": ["minecraft:beef", ...]}).
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(Identifier id) {
        return MEMBERS.computeIfAbsent(this, TagKey::read).contains(id);
    }

    /**
     * Merges the values of every matching file and ignores "replace", unlike Minecraft's tag
     * loading, where a file with "replace" set drops earlier values; an object entry such as
     * {"id": ...} throws here, because getAsString does not read objects.
     */
    private static Set<Identifier> read(TagKey<?> key) {
        String file = "data/" + key.location.namespace() + "/tags/" + key.registry.location().path() + "/" + key.location.path() + ".json";
        Set<Identifier> members = new HashSet<>();
        try {
            for (URL url : Collections.list(TagKey.class.getClassLoader().getResources(file))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        members.add(Identifier.parse(value.getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return members;
    }
}
