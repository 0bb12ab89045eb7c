/*
 * Checks the two mod attributes acting in play: jump strength scaling a player's jump, and life
 * steal healing a player by a share of the damage the player deals. Both modifiers are worn
 * through the Curios ring slot that TestGame registered.
 */
package com.zenrobex.baublesreforked.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenrobex.baublesreforked.TestGame;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

class AttributeEventsTest {
    private static final ModLoader GAME = TestGame.LOADER;

    private final ServerPlayer player = new ServerPlayer();
    private final LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, new Level(false));

    @Test
    void jumpStrengthScalesAPlayersJump() {
        player.jumpFromGround();
        // A plain jump gives the vanilla upward speed of 0.42.
        assertEquals(0.42D, player.getDeltaMovement().y, 1.0E-9);

        CuriosApi.equip(player, "ring", 0, TestGame.curio("jumper"));
        player.jumpFromGround();
        // 0.546 is 0.42 × 1.3, the jump scaled by the jumper modifier.
        assertEquals(0.546D, player.getDeltaMovement().y, 1.0E-9);
    }

    @Test
    void lifeStealHealsThePlayerByItsShareOfTheDamageDealt() {
        player.setHealth(10.0F);
        zombie.hurt(player.damageSources().playerAttack(player), 10.0F);
        // With no life steal, a 10-damage hit heals nothing.
        assertEquals(10.0F, player.getHealth());

        CuriosApi.equip(player, "ring", 0, TestGame.curio("vampiric"));
        zombie.hurt(player.damageSources().playerAttack(player), 10.0F);
        // Vampiric gives 0.1 life steal, so 10 damage heals 1, and health goes from 10 to 11.
        assertEquals(11.0F, player.getHealth());

        // Damage that the player did not cause heals nothing.
        zombie.hurt(zombie.damageSources().generic(), 5.0F);
        assertEquals(11.0F, player.getHealth());

        player.setHealth(20.5F);
        zombie.hurt(player.damageSources().playerAttack(player), 5.0F);
        // 5 damage heals 0.5, taking health from 20.5 to 21, the player's max health while wearing
        // vampiric.
        assertEquals(21.0F, player.getHealth());
    }
}
