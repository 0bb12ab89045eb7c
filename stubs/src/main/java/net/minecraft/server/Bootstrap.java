// Stand-in for Minecraft's Bootstrap: fills the registries with the vanilla and Forge content the mod uses.
package net.minecraft.server;

import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeMod;

public class Bootstrap {
    private static boolean isBootstrapped;

    public static synchronized void bootStrap() {
        if (isBootstrapped) {
            return;
        }
        isBootstrapped = true;
        // Only forces the Items class to initialise; Minecraft's bootstrap loads every registry.
        List.of(Items.AIR, Items.DIAMOND);
        // Player.createAttributes(), with the attributes Forge adds to living entities and players
        Map<Attribute, Double> player = EntityType.PLAYER.defaultAttributes;
        for (Attribute attribute : List.of(Attributes.MAX_HEALTH, Attributes.KNOCKBACK_RESISTANCE, Attributes.MOVEMENT_SPEED,
                Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS, Attributes.ATTACK_DAMAGE, Attributes.ATTACK_SPEED, Attributes.LUCK,
                ForgeMod.SWIM_SPEED, ForgeMod.NAMETAG_DISTANCE, ForgeMod.ENTITY_GRAVITY, ForgeMod.STEP_HEIGHT_ADDITION,
                ForgeMod.BLOCK_REACH, ForgeMod.ENTITY_REACH)) {
            player.put(attribute, attribute.getDefaultValue());
        }
        player.put(Attributes.MOVEMENT_SPEED, 0.1D);
        player.put(Attributes.ATTACK_DAMAGE, 1.0D);
        // Zombie.createAttributes(), a mob to hit
        Map<Attribute, Double> zombie = EntityType.ZOMBIE.defaultAttributes;
        // Four attributes only; Minecraft's zombie also has follow range and reinforcement chance.
        zombie.put(Attributes.MAX_HEALTH, 20.0D);
        zombie.put(Attributes.MOVEMENT_SPEED, 0.23D);
        zombie.put(Attributes.ATTACK_DAMAGE, 3.0D);
        zombie.put(Attributes.ARMOR, 2.0D);
    }
}
