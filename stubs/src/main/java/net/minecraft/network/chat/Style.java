// Stand-in for Minecraft's Style: colour, click event and hover event of a component.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null);

    private final Integer color;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(Integer color, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style withColor(int rgb) {
        return new Style(rgb, clickEvent, hoverEvent);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(format.getColor());
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, clickEvent, event);
    }

    public Style applyTo(Style other) {
        return new Style(color != null ? color : other.color, clickEvent != null ? clickEvent : other.clickEvent,
                hoverEvent != null ? hoverEvent : other.hoverEvent);
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    @Override
    public boolean equals(Object other) {
        // The ClickEvent and HoverEvent stubs define no equals, so events compare by identity
        // here; Minecraft's compare action and value.
        return other instanceof Style style && Objects.equals(color, style.color)
                && Objects.equals(clickEvent, style.clickEvent) && Objects.equals(hoverEvent, style.hoverEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, clickEvent, hoverEvent);
    }
}
