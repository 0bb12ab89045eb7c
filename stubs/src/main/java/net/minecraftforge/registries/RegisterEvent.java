// Stand-in for Forge's RegisterEvent: posted on the mod buses when the registries are filled.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
