// Stand-in for Forge's mod loader (FML): boots the mods on the classpath in a game folder, in Forge's order.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.commands.Commands;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);

    private final Path gameDir;
    private final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    private final Map<ModConfig, CommentedFileConfig> configFiles = new HashMap<>();

    private ModLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    /** Finds each META-INF/mods.toml on the classpath, builds its @Mod class and subscribers, then runs the
     * registries, attribute, config and common setup stages. */
    public static ModLoader load(Path gameDir) throws IOException, ReflectiveOperationException {
        Bootstrap.bootStrap();
        ModLoader loader = new ModLoader(gameDir);
        Enumeration<URL> modFiles = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
        while (modFiles.hasMoreElements()) {
            loader.constructMod(toPath(modFiles.nextElement()));
        }
        loader.postToMods(new RegisterEvent());
        loader.postToMods(new EntityAttributeModificationEvent());
        for (ModConfig config : ModLoadingContext.get().configs) {
            loader.openConfig(config);
            loader.modBuses.get(config.getModId()).post(new ModConfigEvent.Loading(config));
        }
        loader.postToMods(new FMLCommonSetupEvent());
        return loader;
    }

    private void constructMod(Path modsToml) throws IOException, ReflectiveOperationException {
        String modId;
        try (Reader reader = Files.newBufferedReader(modsToml)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            // Only the first mods entry of each mods.toml is loaded; FML loads every entry a file
            // declares.
            modId = mods.get(0).get("modId");
        }
        Path root = modsToml.getParent().getParent();
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class") && !name.endsWith("-info.class"))
                    .map(name -> name.substring(0, name.length() - ".class".length()).replace('/', '.'))
                    .map(ModLoader::findClass).toList();
        }
        IEventBus modBus = new EventBus();
        modBuses.put(modId, modBus);
        FMLJavaModLoadingContext.begin(modBus);
        ModLoadingContext.get().activeModId = modId;
        LOGGER.info("Loading mod {} from {}", modId, root);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getDeclaredConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)
                    && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
    }

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name, false, ModLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void postToMods(Event event) {
        modBuses.values().forEach(bus -> bus.post(event));
    }

    private void openConfig(ModConfig config) throws IOException {
        Path file = gameDir.resolve("config").resolve(config.getFileName());
        Files.createDirectories(file.getParent());
        CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        data.load();
        config.getSpec().setConfig(data);
        configFiles.put(config, data);
    }

    /** Host side: re-reads every config file, as Forge does when one changes, and posts ModConfigEvent.Reloading. */
    public void reloadConfigs() {
        configFiles.forEach((config, data) -> {
            data.load();
            config.getSpec().setConfig(data);
            modBuses.get(config.getModId()).post(new ModConfigEvent.Reloading(config));
        });
    }

    /** Host side: starts the server, which posts RegisterCommandsEvent with its command dispatcher. */
    public Commands startServer() {
        Commands commands = new Commands();
        // Forge's RegisterCommandsEvent also carries the command selection and build context; here
        // only the dispatcher is passed.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        return commands;
    }

    public Path getGameDir() {
        return gameDir;
    }

    /** A classpath resource as a path, in its folder or inside its jar. */
    public static Path toPath(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            try {
                return Path.of(uri);
            } catch (FileSystemNotFoundException e) {
                return FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
