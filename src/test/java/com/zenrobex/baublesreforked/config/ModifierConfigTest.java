/*
 * Exercises ModifierConfig against the config file that TestGame's loader wrote into its temporary
 * game folder. Each test edits keys through TestGame.editConfig, which saves the file and reloads
 * it, and then reads the shared singleton back. The tests cover the default file and its 54
 * modifiers, number parsing under another locale, how custom and default modifier strings are
 * parsed, checked and rewritten, which items count as modifiable, and where reforge costs come
 * from. All tests change one config, so the AfterEach reset puts the default text back before the
 * next test.
 */
package com.zenrobex.baublesreforked.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.zenrobex.baublesreforked.TestGame;
import com.zenrobex.baublesreforked.modifier.AttributeResolver;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModifierConfigTest {
    /**
     * Path of the list of custom modifier strings, each written
     * id|name|COLOR|attribute#attribute|weight with an optional |direction, where an attribute is
     * id,amount,OPERATION.
     */
    private static final String CUSTOM = "general.modifiers.customModifiers.modifiers";
    /**
     * Prefix for one default modifier's keys; a modifier id and .enabled or .value are appended,
     * as in defaultModifiers.healthy.enabled.
     */
    private static final String DEFAULTS = "general.modifiers.defaultModifiers.";

    /**
     * Reading this field initializes TestGame, which loads the mod and writes the config before
     * any test here runs.
     */
    private static final ModLoader GAME = TestGame.LOADER;

    /**
     * The instance reloaded on every edit, so it reflects the file after each TestGame.editConfig
     * call.
     */
    private final ModifierConfig config = ModifierConfig.getInstance();

    /**
     * editConfig changes only the keys it is given, so without restoring the default text one
     * test's edits would still be in force in the next.
     */
    @AfterEach
    void resetConfig() {
        TestGame.resetConfig();
    }

    @Test
    void firstLoadWritesTheDefaultsAndLoadsEachDefaultModifierWithAllItsAttributes() throws IOException {
        // The header comment and the default apply probability of 1.0 show that the file was
        // written from the defaults on first load.
        String file = Files.readString(TestGame.CONFIG);
        assertTrue(file.contains("#饰品重铸 - 配置文件"));
        assertTrue(file.contains("modifierApplyProbability = 1.0"));
        assertEquals(54, config.getModifiers().size());

        Set<String> attributeIds = new HashSet<>();
        // Captures the modifier id and the fourth field, the attribute list, from each value line;
        // for id|name|COLOR|a,1.0,ADDITION#b,2.0,ADDITION|weight the groups are id and the
        // two-attribute list.
        Matcher value = Pattern.compile("value = \"(\\w+)\\|[^|]+\\|\\w+\\|([^|]+)\\|").matcher(file);
        while (value.find()) {
            String[] attributes = value.group(2).split("#");
            // Every attribute in the default file must survive parsing, so the loaded entry has as
            // many attributes as the string has #-separated parts; the modifier id is the failure
            // message.
            assertEquals(attributes.length, config.getModifier(value.group(1)).attributes.size(), value.group(1));
            for (String attribute : attributes) {
                attributeIds.add(attribute.split(",")[0]);
            }
        }
        // The default modifiers use 15 distinct attribute ids between them, and the resolver must
        // accept each one exactly as written in the file.
        assertEquals(15, attributeIds.size());
        attributeIds.forEach(id -> assertTrue(AttributeResolver.isValidAttributeId(id), id));
    }

    @Test
    void defaultWeightsKeepTheirValueUnderALocaleWithADecimalComma() throws IOException {
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY 0.5 formats as 0,5, so this catches weights formatted or parsed
        // through the default locale; the default locale is JVM-wide, hence the finally block that
        // restores it.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Builds a separate ModifierConfig and spec bound to an empty temporary file, so its
            // values come from a fresh load under the German locale and not from the file the
            // loader already wrote.
            Pair<ModifierConfig, ForgeConfigSpec> german = new ForgeConfigSpec.Builder().configure(ModifierConfig::new);
            german.getRight().setConfig(CommentedFileConfig.of(Files.createTempFile("baublesreforked", ".toml")));
            german.getLeft().loadConfig();
            assertEquals(0.5, german.getLeft().getModifier("celestial").weight);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void editsInTheFileAreReadOnReload() {
        // The mystic string uses a lowercase direction, a lowercase operation and a luck id
        // without a namespace; agile has no direction field; healthy is switched off.
        TestGame.editConfig(Map.of(
                CUSTOM, List.of("mystic|神秘|LIGHT_PURPLE|minecraft:generic.max_health,2.0,ADDITION#generic.luck,1.0,addition|1.0|positive",
                        "agile|灵巧|AQUA|minecraft:generic.movement_speed,0.2,MULTIPLY_BASE|2.0"),
                DEFAULTS + "healthy.enabled", false,
                "general.probability.modifierApplyProbability", 0.25,
                "general.modifierBook.experienceCost", 9));

        // The direction is upper-cased, the bare id gains the minecraft: namespace and the
        // operation is upper-cased, while a missing direction stays null.
        ModifierConfig.ModifierEntry mystic = config.getModifier("mystic");
        assertEquals("POSITIVE", mystic.direction);
        assertEquals("minecraft:generic.luck", mystic.attributes.get(1).id);
        assertEquals("ADDITION", mystic.attributes.get(1).operation);
        assertNull(config.getModifier("agile").direction);
        assertNull(config.getModifier("healthy"));
        // 54 defaults, minus healthy, plus the two custom modifiers, gives 55.
        assertEquals(55, config.getModifiers().size());
        assertEquals(0.25, config.getModifierApplyProbability());
        assertEquals(9, config.getModifierBookExperience());
    }

    @Test
    void defaultModifiersCanBeTurnedOffTogether() {
        // With the whole default set off, all 54 defaults are gone and only the custom modifier
        // remains.
        TestGame.editConfig(Map.of("general.modifiers.defaultModifierSettings.enabled", false,
                CUSTOM, List.of("agile|灵巧|AQUA|minecraft:generic.movement_speed,0.2,MULTIPLY_BASE|2.0")));

        assertEquals(Set.of("agile"), config.getModifiers().keySet());
    }

    @Test
    void customModifierLosesInvalidAttributesAndIsDroppedWithoutAny() {
        // odd has four attributes: an unknown id, the unknown operation SQUARE, the non-numeric
        // amount x and one valid luck entry, so only one is kept. The sole attribute of empty is
        // invalid, and short stops after the colour field, so both are dropped.
        TestGame.editConfig(Map.of(CUSTOM, List.of(
                "odd|奇|RED|minecraft:generic.no_such,1.0,ADDITION#minecraft:generic.armor,1.0,SQUARE#minecraft:generic.luck,x,ADDITION#minecraft:generic.luck,1.0,ADDITION|1.0",
                "empty|空|RED|minecraft:generic.no_such,1.0,ADDITION|1.0",
                "short|短|RED")));

        assertEquals(1, config.getModifier("odd").attributes.size());
        assertNull(config.getModifier("empty"));
        assertNull(config.getModifier("short"));
    }

    @Test
    void defaultStringsAreStandardizedAndSavedBack() throws IOException {
        // Rewrites two default values: vampiric with a bare, lower-case armor attribute listed
        // after max health, and healthy with PINK, which is not a ChatFormatting name.
        TestGame.editConfig(Map.of(
                DEFAULTS + "vampiric.value", "vampiric|吸血|DARK_RED|minecraft:generic.max_health,1.0,ADDITION#generic.armor,-0.5,addition|1.5|NEGATIVE",
                DEFAULTS + "healthy.value", "healthy|生机|PINK|minecraft:generic.max_health,2.0,ADDITION|3.0"));

        String file = Files.readString(TestGame.CONFIG);
        // The saved value now carries the namespace and the upper-cased operation, and lists armor
        // before max health.
        assertTrue(file.contains("\"vampiric|吸血|DARK_RED|minecraft:generic.armor,-0.5,ADDITION#minecraft:generic.max_health,1.0,ADDITION|1.5|NEGATIVE\""));
        assertEquals("NEGATIVE", config.getModifier("vampiric").direction);
        assertEquals("DARK_RED", config.getModifier("vampiric").color);
        // The unrecognised colour PINK is read as GRAY.
        assertEquals("GRAY", config.getModifier("healthy").color);
    }

    @Test
    void curiosAndListedItemsAreModifiableUnlessBlacklistedOrTheirModIsDisabled() {
        // The necklace is modifiable because TestGame registered it for the Curios ring slot. The
        // stick is in no slot and no list, and an unregistered or malformed id is refused.
        assertTrue(config.isItemModifiable("artifacts:cross_necklace"));
        assertFalse(config.isItemModifiable("minecraft:stick"));
        assertFalse(config.isItemModifiable("artifacts:no_such_item"));
        assertFalse(config.isItemModifiable("Not An Id"));

        // A modifiableItems entry, item|reforge material|experience|material count, makes the
        // stick modifiable, while turning off Curios auto-detection takes the necklace out.
        TestGame.editConfig(Map.of("general.modifiableItems.items", List.of("minecraft:stick|minecraft:emerald|7|2"),
                "general.autoDetect.enableCuriosAutoDetect", false));
        assertTrue(config.isItemModifiable("minecraft:stick"));
        assertFalse(config.isItemModifiable("artifacts:cross_necklace"));

        // Each case restarts from the defaults, since the previous edit would otherwise still
        // apply.
        TestGame.resetConfig();
        TestGame.editConfig(Map.of("general.blacklist.items", List.of("artifacts:cross_necklace")));
        assertFalse(config.isItemModifiable("artifacts:cross_necklace"));

        TestGame.resetConfig();
        // The disabled mod is given as Artifacts, yet it still matches the necklace's lower-case
        // artifacts namespace.
        TestGame.editConfig(Map.of("general.blacklist.disabledMods", List.of("Artifacts")));
        assertFalse(config.isItemModifiable("artifacts:cross_necklace"));
    }

    @Test
    void reforgeComesFromTheItemsEntryThenTheGlobalReforgeThenDiamond() {
        // With no item entry and global reforge off, the necklace reforges with one diamond for 5
        // levels, while a stick that is not modifiable has no reforge at all.
        assertReforge("minecraft:diamond", 5, 1, config.getReforgeConfig("artifacts:cross_necklace"));
        assertNull(config.getReforgeConfig("minecraft:stick"));

        TestGame.editConfig(Map.of("general.globalReforge.enabled", true,
                "general.globalReforge.requiredItem", "minecraft:gold_ingot",
                "general.globalReforge.experienceCost", 3,
                "general.globalReforge.materialCost", 4));
        // Enabling global reforge replaces the diamond default with its own item and costs.
        assertReforge("minecraft:gold_ingot", 3, 4, config.getReforgeConfig("artifacts:cross_necklace"));
    }

    /**
     * Compares all three fields as one list, so a failure shows them together.
     */
    private static void assertReforge(String item, int experience, int material, ModifierConfig.ReforgeConfig reforge) {
        assertEquals(List.of(item, experience, material), List.of(reforge.requiredItem, reforge.experienceCost, reforge.materialCost));
    }
}
