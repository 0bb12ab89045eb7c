/*
 * Checks the server-side handlers for curios. On each player tick, a modifiable curio with no
 * modifier rolls one from the config, and when Curios asks for an equipped stack's attribute
 * modifiers, the stack's modifier supplies one per attribute. tickWith places a stack in inventory
 * slot 3, posts a PlayerTickEvent and returns the stack's own tag, while modifierIds posts a
 * CurioAttributeModifierEvent directly. The tests cover roll probability, stale ids, client sync,
 * health clamping and weighted picks.
 */
package com.zenrobex.baublesreforked.modifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.LinkedHashMultimap;
import com.zenrobex.baublesreforked.TestGame;
import com.zenrobex.baublesreforked.attributes.ModAttributes;
import com.zenrobex.baublesreforked.config.ModifierConfig;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

class CurioAttributeEventsTest {
    private static final ModLoader GAME = TestGame.LOADER;

    private final ServerPlayer player = new ServerPlayer();

    @AfterEach
    void resetConfig() {
        TestGame.resetConfig();
    }

    /**
     * The roll writes into the stack itself, so the returned tag shows what the tick did, and an
     * untouched stack keeps a null tag.
     */
    private CompoundTag tickWith(ItemStack stack) {
        player.getInventory().setItem(3, stack);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        return stack.getTag();
    }

    @Test
    void aCurioRollsOnTheNextTickAndTheClientGetsTheSameModifier() {
        // A client player holding an unrolled necklace in the same slot 3 lets the test see
        // whether the server's roll reaches the client copy.
        LocalPlayer client = new LocalPlayer();
        Minecraft.getInstance().player = client;
        client.getInventory().setItem(3, new ItemStack(TestGame.CROSS_NECKLACE));

        CompoundTag tag = tickWith(new ItemStack(TestGame.CROSS_NECKLACE));

        assertTrue(tag.getBoolean("IsInitialized"));
        assertNotNull(ModifierConfig.getInstance().getModifier(tag.getString("baublesreforked.ModifierId")));
        // Throws if the stored value is not a valid UUID string.
        UUID.fromString(tag.getString("baublesreforked.ModifierUUID"));
        // The client's stack ends with the same tag as the server's.
        assertEquals(tag, client.getInventory().getItem(3).getTag());
    }

    @Test
    void probabilityZeroOnlyMarksTheCurioInitialized() {
        TestGame.editConfig(Map.of("general.probability.modifierApplyProbability", 0.0));

        // At probability 0 the curio is marked initialized but gets no modifier.
        CompoundTag tag = tickWith(new ItemStack(TestGame.CROSS_NECKLACE));

        assertTrue(tag.getBoolean("IsInitialized"));
        assertFalse(tag.contains("baublesreforked.ModifierId"));
    }

    @Test
    void anInitializedCurioKeepsAKnownModifierAndRerollsAnUnknownOne() {
        ItemStack known = TestGame.curio("healthy");
        CompoundTag before = known.getTag().copy();
        // A known modifier leaves the tag unchanged, UUID included.
        assertEquals(before, tickWith(known));

        ItemStack stale = TestGame.curio("removed_from_config");
        String oldUuid = stale.getTag().getString("baublesreforked.ModifierUUID");
        // An id the config no longer has is replaced by a configured modifier with a new UUID.
        CompoundTag tag = tickWith(stale);
        assertNotNull(ModifierConfig.getInstance().getModifier(tag.getString("baublesreforked.ModifierId")));
        assertNotEquals(oldUuid, tag.getString("baublesreforked.ModifierUUID"));
    }

    @Test
    void anItemThatIsNoCurioIsLeftAlone() {
        // A stick is not modifiable, so no tag is even created.
        assertNull(tickWith(new ItemStack(TestGame.STICK)));
    }

    @Test
    void wearingACurioAddsItsModifierAndTakingItOffRemovesIt() {
        ItemStack healthy = TestGame.curio("healthy");
        CuriosApi.equip(player, "ring", 0, healthy);
        // Healthy adds 2 to the base max health of 20, so healing 5 from full stops at the new 22.
        assertEquals(22.0F, player.getMaxHealth());
        player.heal(5.0F);
        assertEquals(22.0F, player.getHealth());

        ItemStack sameModifier = healthy.copy();
        // Re-equipping a copy with the same modifier and UUID keeps both max health and current
        // health at 22.
        CuriosApi.equip(player, "ring", 0, sameModifier);
        assertEquals(22.0F, player.getMaxHealth());
        assertEquals(22.0F, player.getHealth());

        CuriosApi.equip(player, "ring", 0, ItemStack.EMPTY);
        // Unequipping drops max health to 20, and current health is clamped down with it.
        assertEquals(20.0F, player.getMaxHealth());
        assertEquals(20.0F, player.getHealth());

        CuriosApi.equip(player, "ring", 0, TestGame.curio("quick"));
        // Quick takes movement speed from the player's base 0.1 to 0.11.
        assertEquals(0.11D, player.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1.0E-9);
    }

    @Test
    void vampiricChangesFourAttributesAndEachGetsItsOwnStableUuid() {
        ItemStack vampiric = TestGame.curio("vampiric");
        CuriosApi.equip(player, "ring", 0, vampiric);

        // For vampiric, attack damage goes from 1.0 to 1.1 and max health from 20 to 21, armor
        // −0.5 from 0 stays at the attribute's floor of 0, and life steal goes from 0 to 0.1.
        assertEquals(List.of(1.1D, 21.0F, 0.0D, 0.1D), List.of(player.getAttribute(Attributes.ATTACK_DAMAGE).getValue(),
                player.getMaxHealth(), player.getAttribute(Attributes.ARMOR).getValue(),
                player.getAttribute(ModAttributes.LIFE_STEAL.get()).getValue()));
        List<UUID> first = modifierIds(vampiric);
        // Each of the four attributes gets a distinct modifier UUID, and a second post with a
        // different random slot UUID returns the same ones, so they do not depend on the event's
        // UUID.
        assertEquals(4, first.stream().distinct().count());
        assertEquals(first, modifierIds(vampiric));
    }

    private static List<UUID> modifierIds(ItemStack stack) {
        // Posts the event for ring slot index 0 with an empty LinkedHashMultimap, so the ids come
        // back in the order the handler adds them.
        CurioAttributeModifierEvent event = new CurioAttributeModifierEvent(stack, new SlotContext("ring", null, 0, false, true),
                UUID.randomUUID(), LinkedHashMultimap.create());
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers().values().stream().map(AttributeModifier::getId).toList();
    }

    @Test
    void notModifiableOrUnrolledStacksAddNothing() {
        // An unrolled necklace has no modifier, and a stick carrying healthy's full tag is still
        // not modifiable, so neither adds modifiers.
        assertTrue(modifierIds(new ItemStack(TestGame.CROSS_NECKLACE)).isEmpty());
        ItemStack stick = new ItemStack(TestGame.STICK);
        stick.setTag(TestGame.curio("healthy").getTag());
        assertTrue(modifierIds(stick).isEmpty());
    }

    @Test
    void healthAboveMaxHealthComesDownOnTheNextTick() {
        // A temporary +10 lets health be set to 30, and removing it then leaves health above the
        // max of 20.
        AttributeModifier bonus = new AttributeModifier(UUID.randomUUID(), "bonus", 10.0D, AttributeModifier.Operation.ADDITION);
        player.getAttribute(Attributes.MAX_HEALTH).addTransientModifier(bonus);
        player.setHealth(30.0F);
        player.getAttribute(Attributes.MAX_HEALTH).removeModifier(bonus.getId());

        // An empty stack keeps any roll out of the tick, so only the clamp to max health acts.
        tickWith(ItemStack.EMPTY);

        assertEquals(20.0F, player.getHealth());
    }

    @Test
    void randomModifiersFollowTheirWeights() {
        // Only three custom modifiers remain, with weights 3, 1 and 0, so common should come up 3
        // times in 4 and never not at all.
        TestGame.editConfig(Map.of("general.modifiers.defaultModifierSettings.enabled", false,
                "general.modifiers.customModifiers.modifiers", List.of("common|常见|GRAY|generic.luck,1,ADDITION|3.0",
                        "rare|稀有|GOLD|generic.luck,2,ADDITION|1.0", "never|从不|RED|generic.luck,3,ADDITION|0.0")));

        int common = 0;
        for (int i = 0; i < 4000; i++) {
            String name = ModifierConfig.getInstance().getRandomModifier().name;
            assertNotEquals("从不", name);
            common += name.equals("常见") ? 1 : 0;
        }
        // The expected share is 0.75; for 4000 draws the standard deviation is about 0.007, well
        // inside the 0.04 margin.
        assertEquals(0.75D, common / 4000.0D, 0.04D);
    }
}
