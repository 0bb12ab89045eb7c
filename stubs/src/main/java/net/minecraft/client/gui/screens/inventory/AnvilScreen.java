// Stand-in for Minecraft's AnvilScreen: the client screen of an AnvilMenu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;

public class AnvilScreen extends Screen {
    private final AnvilMenu menu;

    /**
     * Ignores the inventory, which the real screen passes up.
     */
    public AnvilScreen(AnvilMenu menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public AnvilMenu getMenu() {
        return menu;
    }
}
