package com.zenrobex.baublesreforked;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.ModLoader;

import top.theillusivec4.curios.api.CuriosApi;

// Boots the mod once through the stand-in loader in a temporary game folder, with another mod's curio and a
// plain item, as a game with Curios installed has them.
public final class TestGame {
    /**
     * Test classes hold a reference to LOADER so that this class, and with it the mod load, is set
     * up before their first test.
     */
    public static final ModLoader LOADER;
    public static final Path CONFIG;
    /**
     * Field initializers run in textual order before the static block, so both items are in the
     * item registry before the mod loads.
     */
    public static final Item CROSS_NECKLACE = register("artifacts:cross_necklace");
    public static final Item STICK = register("minecraft:stick");
    private static final String DEFAULT_CONFIG;

    static {
        try {
            // A fresh folder per run makes the mod write its config from defaults. If the file is
            // missing, the read below throws and every class that touches TestGame fails to
            // initialize.
            LOADER = ModLoader.load(Files.createTempDirectory("baublesreforked-game"));
            CONFIG = LOADER.getGameDir().resolve("config/baublesreforked-common.toml");
            // Snapshot of the file as first written; resetConfig writes it back so each test
            // starts from the defaults.
            DEFAULT_CONFIG = Files.readString(CONFIG);
        } catch (IOException | ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
        // Tests equip the necklace into slot 0 of "ring".
        CuriosApi.registerSlot("ring", "artifacts:cross_necklace");
    }

    private static Item register(String id) {
        return Registry.register(BuiltInRegistries.ITEM, new ResourceLocation(id), new Item(new Item.Properties()));
    }

    // A cross necklace that already carries a modifier, as a roll, a book or a reforge leaves it.
    public static ItemStack curio(String modifierId) {
        ItemStack stack = new ItemStack(CROSS_NECKLACE);
        // IsInitialized set to true stops the tick handler from rolling over the given modifier
        // while the id is known.
        stack.getOrCreateTag().putBoolean("IsInitialized", true);
        stack.getOrCreateTag().putString("baublesreforked.ModifierId", modifierId);
        // A new UUID per stack lets anvil tests see that a fresh modifier was written.
        stack.getOrCreateTag().putString("baublesreforked.ModifierUUID", UUID.randomUUID().toString());
        return stack;
    }

    // A stack's tooltip as the player reads it, a line each.
    public static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    // Sets config values by their dotted paths in the file, then reloads it as Forge does when the file changes.
    public static void editConfig(Map<String, Object> edits) {
        // Keys are dotted paths into nested tables; insertion order keeps the saved file in its
        // original layout.
        try (CommentedFileConfig file = CommentedFileConfig.builder(CONFIG).preserveInsertionOrder().build()) {
            file.load();
            edits.forEach(file::set);
            file.save();
        }
        // Reloads only after the file is saved and closed, so the reload reads the edit.
        LOADER.reloadConfigs();
    }

    public static void resetConfig() {
        try {
            Files.writeString(CONFIG, DEFAULT_CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LOADER.reloadConfigs();
    }
}
