// Stand-in for Forge's ForgeMod: the attributes Forge adds, registered at bootstrap.
package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public class ForgeMod {
    public static final Attribute SWIM_SPEED = register("swim_speed", "forge.swim_speed", 1.0D, 0.0D, 1024.0D);
    public static final Attribute NAMETAG_DISTANCE = register("nametag_distance", "forge.name_tag_distance", 64.0D, 0.0D, 64.0D);
    public static final Attribute ENTITY_GRAVITY = register("entity_gravity", "forge.entity_gravity", 0.08D, -8.0D, 8.0D);
    public static final Attribute STEP_HEIGHT_ADDITION = register("step_height_addition", "forge.step_height", 0.0D, -512.0D, 512.0D);
    public static final Attribute BLOCK_REACH = register("block_reach", "forge.block_reach", 4.5D, 0.0D, 1024.0D);
    public static final Attribute ENTITY_REACH = register("entity_reach", "forge.entity_reach", 3.0D, 0.0D, 1024.0D);

    /**
     * Registers directly when the class loads; in Forge these fields are RegistryObject suppliers,
     * filled when RegisterEvent runs on the mod bus.
     */
    private static Attribute register(String name, String descriptionId, double defaultValue, double min, double max) {
        return Registry.register(BuiltInRegistries.ATTRIBUTE, new ResourceLocation("forge", name),
                new RangedAttribute(descriptionId, defaultValue, min, max).setSyncable(true));
    }
}
