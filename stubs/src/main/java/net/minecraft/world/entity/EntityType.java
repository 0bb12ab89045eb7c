// Stand-in for Minecraft's EntityType, holding the attributes an entity of the type is made with.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>();
    public static final EntityType<LivingEntity> ZOMBIE = new EntityType<>();

    /** Host side: each attribute of a new entity of this type, with its base value. */
    public final Map<Attribute, Double> defaultAttributes = new LinkedHashMap<>();
}
