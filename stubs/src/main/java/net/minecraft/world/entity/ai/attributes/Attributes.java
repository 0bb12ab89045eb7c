// Stand-in for Minecraft's Attributes: the vanilla attributes, registered at bootstrap.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Eleven attributes are registered here, while Minecraft also registers zombie reinforcement
 * chance and horse jump strength, so registry totals run lower.
 */
public class Attributes {
    public static final Attribute MAX_HEALTH = register("generic.max_health", 20.0D, 1.0D, 1024.0D);
    public static final Attribute FOLLOW_RANGE = register("generic.follow_range", 32.0D, 0.0D, 2048.0D);
    public static final Attribute KNOCKBACK_RESISTANCE = register("generic.knockback_resistance", 0.0D, 0.0D, 1.0D);
    public static final Attribute MOVEMENT_SPEED = register("generic.movement_speed", 0.7D, 0.0D, 1024.0D);
    public static final Attribute FLYING_SPEED = register("generic.flying_speed", 0.4D, 0.0D, 1024.0D);
    public static final Attribute ATTACK_DAMAGE = register("generic.attack_damage", 2.0D, 0.0D, 2048.0D);
    public static final Attribute ATTACK_KNOCKBACK = register("generic.attack_knockback", 0.0D, 0.0D, 5.0D);
    public static final Attribute ATTACK_SPEED = register("generic.attack_speed", 4.0D, 0.0D, 1024.0D);
    public static final Attribute ARMOR = register("generic.armor", 0.0D, 0.0D, 30.0D);
    public static final Attribute ARMOR_TOUGHNESS = register("generic.armor_toughness", 0.0D, 0.0D, 20.0D);
    public static final Attribute LUCK = register("generic.luck", 0.0D, -1024.0D, 1024.0D);

    private static Attribute register(String id, double defaultValue, double min, double max) {
        return Registry.register(BuiltInRegistries.ATTRIBUTE, new ResourceLocation(id),
                new RangedAttribute("attribute.name." + id, defaultValue, min, max).setSyncable(true));
    }
}
