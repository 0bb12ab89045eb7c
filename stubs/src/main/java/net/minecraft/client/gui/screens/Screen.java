// Stand-in for Minecraft's Screen: a titled client screen, without rendering.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected Screen(Component title) {
    }
}
