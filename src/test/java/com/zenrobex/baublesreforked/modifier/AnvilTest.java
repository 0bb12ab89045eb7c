/*
 * Drives a vanilla AnvilMenu to check the mod's two anvil recipes: a curio plus a modifier book
 * gives the curio that book's modifier, and a curio plus its reforge material rerolls the modifier
 * at random. The result helper fills the two input slots and calls createResult, and takeResult
 * then pays the level cost and consumes the right-hand item. The tests also check that the recipes
 * act only while a vanilla anvil is in use.
 */
package com.zenrobex.baublesreforked.modifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenrobex.baublesreforked.TestGame;
import com.zenrobex.baublesreforked.config.ModifierConfig;
import com.zenrobex.baublesreforked.items.ModItems;
import com.zenrobex.baublesreforked.items.ModifierItem;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AnvilTest {
    private static final ModLoader GAME = TestGame.LOADER;

    private final ServerPlayer player = new ServerPlayer();
    /**
     * Container id 1 over the player's own inventory; the output is slot 2, and taken items land
     * in that inventory.
     */
    private final AnvilMenu anvil = new AnvilMenu(1, player.getInventory());

    @AfterEach
    void reset() {
        // theModActsOnlyInAVanillaAnvil sets the client screen, which is global, so it is cleared
        // here along with the config.
        Minecraft.getInstance().screen = null;
        TestGame.resetConfig();
    }

    private ItemStack result(ItemStack left, ItemStack right, String name) {
        anvil.getSlot(0).set(left);
        anvil.getSlot(1).set(right);
        // The name is applied to the result, as text typed in the rename box would be.
        anvil.createResult(name);
        return anvil.getSlot(2).getItem();
    }

    private static String modifierId(ItemStack stack) {
        // getOrCreateTag means an untagged stack yields an empty string instead of failing on a
        // null tag, which the disabled-modifier case relies on.
        return stack.getOrCreateTag().getString("baublesreforked.ModifierId");
    }

    @Test
    void aModifierBookSetsItsModifierAndTakingTheResultPaysForIt() {
        // The book cost is lowered to 2 levels, so the payment below takes the player from 8 to 6.
        TestGame.editConfig(Map.of("general.modifierBook.experienceCost", 2));
        ItemStack curio = TestGame.curio("armored");
        ItemStack output = result(curio, ModifierItem.createWithModifier("healthy"), "Lucky Charm");

        assertEquals("healthy", modifierId(output));
        // The book gives the result a fresh modifier UUID instead of keeping the curio's.
        assertNotEquals(curio.getTag().getString("baublesreforked.ModifierUUID"), output.getTag().getString("baublesreforked.ModifierUUID"));
        assertEquals("Lucky Charm", output.getHoverName().getString());
        assertEquals(2, anvil.getCost());

        player.experienceLevel = 8;
        ItemStack taken = anvil.takeResult();
        assertEquals("healthy", modifierId(taken));
        assertEquals(6, player.experienceLevel);
        // The book is used up, and the result is put in the first inventory slot.
        assertTrue(anvil.getSlot(1).getItem().isEmpty());
        assertEquals(taken, player.getInventory().getItem(0));
    }

    @Test
    void aBookWithoutAKnownModifierOrALeftItemThatIsNotModifiableGivesNothing() {
        // A plain book carries no modifier, an unknown id names none, and a stick is not
        // modifiable, so each gives an empty output.
        assertTrue(result(TestGame.curio("armored"), new ItemStack(ModItems.MODIFIER_BOOK.get()), "").isEmpty());
        assertTrue(result(TestGame.curio("armored"), ModifierItem.createWithModifier("no_such"), "").isEmpty());
        assertTrue(result(new ItemStack(TestGame.STICK), ModifierItem.createWithModifier("healthy"), "").isEmpty());
    }

    @Test
    void reforgingWithTheRightMaterialRerollsTheModifier() {
        ItemStack curio = TestGame.curio("armored");
        // Diamond is the default reforge material for a curio with no item entry and costs 5
        // levels; the new modifier can be any configured one.
        ItemStack output = result(curio, new ItemStack(Items.DIAMOND), "");

        assertNotNull(ModifierConfig.getInstance().getModifier(modifierId(output)));
        assertNotEquals(curio.getTag().getString("baublesreforked.ModifierUUID"), output.getTag().getString("baublesreforked.ModifierUUID"));
        assertEquals(5, anvil.getCost());
        // A material that does not match gives no output.
        assertTrue(result(TestGame.curio("armored"), new ItemStack(TestGame.STICK), "").isEmpty());

        // With every modifier disabled the reforge still produces a stack, but there is nothing to
        // roll, so it carries no modifier id.
        TestGame.editConfig(Map.of("general.modifiers.defaultModifierSettings.enabled", false));
        output = result(TestGame.curio("armored"), new ItemStack(Items.DIAMOND), "");
        assertEquals(List.of(false, ""), List.of(output.isEmpty(), modifierId(output)));
    }

    @Test
    void anItemsOwnEntrySetsItsReforgeMaterialAndCosts() {
        // The entry sets stick as the material at 7 levels and 2 sticks, and the default diamond
        // no longer works.
        TestGame.editConfig(Map.of("general.modifiableItems.items", List.of("artifacts:cross_necklace|minecraft:stick|7|2")));
        assertTrue(result(TestGame.curio("armored"), new ItemStack(Items.DIAMOND), "").isEmpty());

        player.experienceLevel = 10;
        result(TestGame.curio("armored"), new ItemStack(TestGame.STICK, 3), "");
        anvil.takeResult();
        // 10 − 7 leaves 3 levels, and 3 − 2 leaves 1 stick.
        assertEquals(List.of(3, 1), List.of(player.experienceLevel, anvil.getSlot(1).getItem().getCount()));
    }

    @Test
    void theModActsOnlyInAVanillaAnvil() {
        // With no open menu on the player and no screen on the client, the book is not applied.
        player.containerMenu = null;
        assertTrue(result(TestGame.curio("armored"), ModifierItem.createWithModifier("healthy"), "").isEmpty());

        // An AnvilScreen on the client is enough, even though containerMenu is still null.
        Minecraft.getInstance().screen = new AnvilScreen(anvil, player.getInventory(), Component.literal("Repair & Name"));
        assertEquals("healthy", modifierId(result(TestGame.curio("armored"), ModifierItem.createWithModifier("healthy"), "")));
    }
}
