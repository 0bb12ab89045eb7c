// Stand-in for Minecraft's ResourceKey: a typed id.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> createRegistryKey(ResourceLocation location) {
        // New key per call; Minecraft interns keys.
        return new ResourceKey<>(location);
    }

    public ResourceLocation location() {
        return location;
    }
}
