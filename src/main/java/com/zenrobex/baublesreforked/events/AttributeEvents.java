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
        if (event.getSource().m_7639_() instanceof Player player) {
            handleLifeSteal(player, event.getAmount());
        }
    }

    private static void handleJumpBoost(Player player) {
        AttributeInstance jumpAttribute = player.m_21051_(ModAttributes.JUMP_STRENGTH.get());
        if (jumpAttribute != null && jumpAttribute.m_22135_() != 1.0) {
            Vec3 motion = player.m_20184_();
            player.m_20334_(motion.f_82479_, motion.f_82480_ * jumpAttribute.m_22135_(), motion.f_82481_);
        }
    }

    private static void handleLifeSteal(Player player, float damageAmount) {
        AttributeInstance lifeStealAttr = player.m_21051_(ModAttributes.LIFE_STEAL.get());
        if (lifeStealAttr != null && lifeStealAttr.m_22135_() > 0) {
            float healAmount = (float)(damageAmount * lifeStealAttr.m_22135_());
            player.m_5634_(healAmount);
        }
    }
}
