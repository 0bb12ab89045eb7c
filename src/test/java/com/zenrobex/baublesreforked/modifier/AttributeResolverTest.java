/*
 * Checks AttributeResolver, which turns configured attribute ids into registered attributes. Bare
 * ids get the minecraft namespace, namespaced ids are kept, and the reverse lookup returns an
 * attribute's registry id. It also checks that an attribute registered after the cache was filled
 * is found through the registry and then added to the cache.
 */
package com.zenrobex.baublesreforked.modifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zenrobex.baublesreforked.TestGame;
import com.zenrobex.baublesreforked.attributes.ModAttributes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

class AttributeResolverTest {
    private static final ModLoader GAME = TestGame.LOADER;

    @Test
    void idsWithoutANamespaceAreVanilla() {
        // Whitespace is trimmed and a bare id gets minecraft:, while forge:swim_speed keeps its
        // namespace.
        assertEquals("minecraft:generic.luck", AttributeResolver.getStandardFormat(" generic.luck "));
        assertEquals("forge:swim_speed", AttributeResolver.getStandardFormat("forge:swim_speed"));
        assertSame(Attributes.MAX_HEALTH, AttributeResolver.resolveAttribute("generic.max_health"));
        assertSame(ModAttributes.LIFE_STEAL.get(), AttributeResolver.resolveAttribute("baublesreforked:life_steal"));
        assertEquals("forge:swim_speed", AttributeResolver.getOriginalAttributeId(ForgeMod.SWIM_SPEED));
    }

    @Test
    void anAttributeRegisteredAfterTheCacheIsFoundInTheRegistry() {
        // The cache is filled first and the attribute registered afterwards, so the lookup can
        // only succeed through the registry, which then stores the attribute under its full id.
        AttributeResolver.initializeCache();
        Attribute late = Registry.register(BuiltInRegistries.ATTRIBUTE, new ResourceLocation("othermod:late"),
                new RangedAttribute("attribute.othermod.late", 0.0D, 0.0D, 1.0D));

        assertSame(late, AttributeResolver.resolveAttribute("othermod:late"));
        assertSame(late, AttributeResolver.ATTRIBUTE_CACHE.get("othermod:late"));
    }
}
