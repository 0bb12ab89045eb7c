// Stand-in for Forge's EntityAttributeModificationEvent: adds attributes to an entity type.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        entityType.defaultAttributes.put(attribute, attribute.getDefaultValue());
    }
}
