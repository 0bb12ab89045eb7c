// The host's part of a game on the stand-in host: boots the mod in a game folder and plays its jobs.
import java.nio.file.Path;

import com.zenrobex.baublesreforked.config.ModifierConfig;
import com.zenrobex.baublesreforked.items.ModifierItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

import top.theillusivec4.curios.api.CuriosApi;

public class BaublesReforkedExample {
    public static void main(String[] args) throws Exception {
        // Another mod's accessory, which Curios fits to the ring slot
        Item crossNecklace = Registry.register(BuiltInRegistries.ITEM, new ResourceLocation("artifacts:cross_necklace"), new Item(new Item.Properties()));
        // Registered before ModLoader.load, so the slot mapping exists when the mod starts and
        // before any stack of the item is made.
        CuriosApi.registerSlot("ring", "artifacts:cross_necklace");
        // The game folder is the first argument, or a folder named run in the working directory
        // when none is given.
        ModLoader loader = ModLoader.load(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("Config loaded " + ModifierConfig.getInstance().getModifiers().size() + " modifiers");

        Commands commands = loader.startServer();
        // Permission level 0: a node whose requirement asks for a higher level is skipped, and the
        // dispatcher then throws CommandSyntaxException, which main does not catch.
        CommandSourceStack source = new CommandSourceStack(0);
        commands.performPrefixedCommand(source, "/listattributes");
        source.messages.stream().map(Component::getString).forEach(System.out::println);

        // A modifier book's name and tooltip
        ModifierItem.createWithModifier("vampiric").getTooltipLines(null, TooltipFlag.NORMAL).forEach(line -> System.out.println("Modifier book: " + line.getString()));

        // A curio in the inventory rolls a modifier on the next tick; the client's copy of the player gets it too
        ServerPlayer player = new ServerPlayer();
        // Set before the tick is posted; the client inventory gets its own ItemStack, so the tag
        // printed for it is not read from the server stack.
        Minecraft.getInstance().player = new LocalPlayer();
        ItemStack necklace = new ItemStack(crossNecklace);
        player.getInventory().setItem(0, necklace);
        Minecraft.getInstance().player.getInventory().setItem(0, new ItemStack(crossNecklace));
        // Posted in the END phase to whatever handlers the mod put on the Forge bus while loading.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        // getTag() gives null when no tag was written, and string concatenation prints that as
        // null.
        System.out.println("Rolled: " + necklace.getTag() + ", on the client: " + Minecraft.getInstance().player.getInventory().getItem(0).getTag());
        CuriosApi.equip(player, "ring", 0, necklace);
        System.out.println("Worn: " + describe(player));
        necklace.getTooltipLines(player, TooltipFlag.NORMAL).forEach(line -> System.out.println("Tooltip: " + line.getString()));
        // Equipping the empty stack clears ring slot 0, so describe shows the values without the
        // modifier.
        CuriosApi.equip(player, "ring", 0, ItemStack.EMPTY);
        System.out.println("Taken off: " + describe(player));

        // Jump strength and life steal in play, with the jumper and then the vampiric modifier worn
        ItemStack jumper = necklace.copy();
        // getTag() is used without a null check, so this needs the tick above to have given the
        // necklace a tag.
        jumper.getTag().putString("baublesreforked.ModifierId", "jumper");
        CuriosApi.equip(player, "ring", 0, jumper);
        player.jumpFromGround();
        System.out.println("Jumper jumps with vertical speed " + player.getDeltaMovement().y);
        ItemStack vampiric = necklace.copy();
        vampiric.getTag().putString("baublesreforked.ModifierId", "vampiric");
        CuriosApi.equip(player, "ring", 0, vampiric);
        // A known starting health, so the printed value shows only the change the hit makes.
        player.setHealth(10.0F);
        // The zombie is hurt; playerAttack names the player as the source of the damage.
        new LivingEntity(EntityType.ZOMBIE, new Level(false)).hurt(player.damageSources().playerAttack(player), 10.0F);
        System.out.println("Vampiric hit for 10 heals the player from 10 to " + player.getHealth());
        CuriosApi.equip(player, "ring", 0, ItemStack.EMPTY);

        // At the anvil, a modifier book sets its modifier and a diamond re-rolls it
        AnvilMenu anvil = new AnvilMenu(1, player.getInventory());
        anvil.getSlot(0).set(necklace);
        anvil.getSlot(1).set(ModifierItem.createWithModifier("healthy"));
        anvil.createResult("Lucky Charm");
        System.out.println("Anvil with a book: " + anvil.getSlot(2).getItem() + " for " + anvil.getCost() + " levels");
        // Levels are given just before takeResult, which charges the cost the anvil shows.
        player.experienceLevel = 10;
        ItemStack named = anvil.takeResult();
        // The named result goes back in as the left input, so the reforge works on the stack the
        // book changed.
        anvil.getSlot(0).set(named);
        anvil.getSlot(1).set(new ItemStack(Items.DIAMOND));
        anvil.createResult("");
        System.out.println("Anvil reforge: " + anvil.getSlot(2).getItem() + " for " + anvil.getCost() + " levels");
    }

    // The attributes a curio's modifier changed, and the health
    private static String describe(Player player) {
        StringBuilder values = new StringBuilder();
        // getAttribute gives null for attributes the player was never given, and those are
        // skipped.
        for (Attribute attribute : BuiltInRegistries.ATTRIBUTE) {
            AttributeInstance instance = player.getAttribute(attribute);
            // Exact double comparison, so any modifier that moves the value off its base is
            // printed; a base movement speed of 0.1 raised by 10% prints movement_speed=0.110.
            if (instance != null && instance.getValue() != instance.getBaseValue()) {
                // Only the path is printed, so ids from different namespaces with the same path
                // look alike.
                values.append(String.format("%s=%.3f ", BuiltInRegistries.ATTRIBUTE.getKey(attribute).getPath(), instance.getValue()));
            }
        }
        // The player's current health, not the max_health attribute.
        return values.append("health=").append(player.getHealth()).toString();
    }
}
