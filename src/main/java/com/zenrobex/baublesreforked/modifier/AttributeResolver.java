/*
 * Keeps attribute lookups in one static map shared by every caller: initializeCache refills it
 * from the whole attribute registry, and resolveAttribute normalises an id, tries the map, then
 * falls back to the registry and stores any hit.
 */
package com.zenrobex.baublesreforked.modifier;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Resolves attribute ids (modid:attribute_name, "minecraft" when no mod id is given) against the attribute registry.
public class AttributeResolver {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttributeResolver.class);
    /**
     * Keyed by full namespace:path text; misses are never stored, so an unknown id goes back to
     * the registry on every lookup.
     */
    public static final Map<String, Attribute> ATTRIBUTE_CACHE = new HashMap<>();

    public static void initializeCache() {
        ATTRIBUTE_CACHE.clear();
        for (Attribute attribute : BuiltInRegistries.ATTRIBUTE) {
            ATTRIBUTE_CACHE.put(getOriginalAttributeId(attribute), attribute);
        }
        LOGGER.debug("Cached {} attributes", ATTRIBUTE_CACHE.size());
    }

    /**
     * For example " max_health " is trimmed, gets the default namespace and is then looked up; an
     * id with characters a ResourceLocation rejects, such as capitals, makes tryParse give null
     * and the result null.
     */
    public static Attribute resolveAttribute(String attributeId) {
        String standardId = getStandardFormat(attributeId);
        Attribute attribute = ATTRIBUTE_CACHE.get(standardId);
        if (attribute == null) {
            ResourceLocation location = ResourceLocation.tryParse(standardId);
            if (location != null && BuiltInRegistries.ATTRIBUTE.containsKey(location)) {
                attribute = BuiltInRegistries.ATTRIBUTE.get(location);
                ATTRIBUTE_CACHE.put(standardId, attribute);
            }
        }
        return attribute;
    }

    public static String getStandardFormat(String attributeId) {
        // Only looks for a colon, so an id that already has one is kept as given.
        String id = attributeId.trim();
        return id.contains(":") ? id : CurioAttributeEvents.DEFAULT_NAMESPACE + ":" + id;
    }

    public static String getOriginalAttributeId(Attribute attribute) {
        ResourceLocation location = BuiltInRegistries.ATTRIBUTE.getKey(attribute);
        return location != null ? location.toString() : null;
    }

    /**
     * Also caches a registry hit as a side effect.
     */
    public static boolean isValidAttributeId(String attributeId) {
        return resolveAttribute(attributeId) != null;
    }
}
