/*
 * Listens on the Forge event bus for jumps and hurts involving players and applies the two custom
 * attributes. A jump scales the player's upward velocity by jump strength, and damage a player
 * causes heals that player by a life-steal fraction of it.
 */
package com.zenrobex.baublesreforked.events;

import com.zenrobex.baublesreforked.attributes.ModAttributes;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "baublesreforked")
public class AttributeEvents {

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof Player player) {
            handleJumpBoost(player);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The damage source's entity is checked, not the hurt entity, so healing goes to the
        // player who caused the damage.
        if (event.getSource().getEntity() instanceof Player player) {
            handleLifeSteal(player, event.getAmount());
        }
    }

    private static void handleJumpBoost(Player player) {
        AttributeInstance jumpAttribute = player.getAttribute(ModAttributes.JUMP_STRENGTH.get());
        // Skips the default 1.0, where multiplying would change nothing; getAttribute gives null
        // when the player lacks the attribute.
        if (jumpAttribute != null && jumpAttribute.getValue() != 1.0) {
            Vec3 motion = player.getDeltaMovement();
            // Only vertical speed is scaled: with a value of 1.5, an upward 0.42 becomes 0.63.
            player.setDeltaMovement(motion.x, motion.y * jumpAttribute.getValue(), motion.z);
        }
    }

    private static void handleLifeSteal(Player player, float damageAmount) {
        AttributeInstance lifeStealAttr = player.getAttribute(ModAttributes.LIFE_STEAL.get());
        if (lifeStealAttr != null && lifeStealAttr.getValue() > 0) {
            // Example: 8 damage with life steal 0.25 heals 2.0.
            float healAmount = (float)(damageAmount * lifeStealAttr.getValue());
            player.heal(healAmount);
        }
    }
}
