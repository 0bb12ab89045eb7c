// Stand-in for Minecraft's BuiltInRegistries: the item, attribute and creative tab registries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(null);
    public static final Registry<Item> ITEM = registerSimple(Registries.ITEM, new ResourceLocation("air"));
    /**
     * This registry stays empty until Attributes loads, whereas Minecraft's bootstrap registers
     * the vanilla attributes itself.
     */
    public static final Registry<Attribute> ATTRIBUTE = registerSimple(Registries.ATTRIBUTE, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = registerSimple(Registries.CREATIVE_MODE_TAB, null);

    private static <T> Registry<T> registerSimple(ResourceKey<Registry<T>> key, ResourceLocation defaultKey) {
        MappedRegistry<T> registry = new MappedRegistry<>(defaultKey);
        REGISTRY.register(key.location(), registry);
        return registry;
    }
}
