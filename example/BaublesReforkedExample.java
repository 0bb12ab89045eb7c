// The host's part of a game on the stand-in host: boots the mod in a game folder and plays its jobs.
import java.nio.file.Path;

import com.zenrobex.baublesreforked.config.ModifierConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModLoader;

public class BaublesReforkedExample {
    public static void main(String[] args) throws Exception {
        ModLoader loader = ModLoader.load(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("Config loaded " + ModifierConfig.getInstance().getModifiers().size() + " modifiers");

        Commands commands = loader.startServer();
        CommandSourceStack source = new CommandSourceStack(0);
        commands.performPrefixedCommand(source, "/listattributes");
        source.messages.stream().map(Component::getString).forEach(System.out::println);
    }
}
