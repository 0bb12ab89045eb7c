/*
 * Defines this mod's Forge configuration file and turns its values into in-memory tables: a map of
 * random stat modifiers, per-item reforge costs, and global reforge settings. The static
 * initializer runs the constructor once against a fresh builder, which declares every key and
 * produces both SPEC and INSTANCE. Each Loading or Reloading config event calls loadConfig. That
 * method first rewrites the stored default-modifier strings into a canonical form, then re-parses
 * everything into the shared maps, normalizes attribute ids and logs warnings for unknown items or
 * attributes. The public query methods only read those maps and the live config values, so their
 * answers reflect the latest load.
 */
package com.zenrobex.baublesreforked.config;

import com.zenrobex.baublesreforked.BaublesReforkedMod;
import com.zenrobex.baublesreforked.modifier.AttributeResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLLoader;

import org.apache.commons.lang3.tuple.Pair;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.ISlotType;

@Mod.EventBusSubscriber(modid = "baublesreforked", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModifierConfig {
    /**
     * Spec built by the static initializer from every define call in the constructor; it is null
     * while the constructor itself runs.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * The single instance whose constructor declared the keys in SPEC, so its ConfigValue handles
     * read from that spec.
     */
    public static final ModifierConfig INSTANCE;

    /**
     * Raw handles for the globalReforge section; loadConfig copies their current values into
     * globalReforge.
     */
    private final ForgeConfigSpec.BooleanValue globalReforgeEnabled;
    private final ForgeConfigSpec.ConfigValue<String> globalReforgeItem;
    private final ForgeConfigSpec.IntValue globalReforgeExperience;
    private final ForgeConfigSpec.IntValue globalReforgeMaterial;
    /**
     * Each element is an "itemId|material|experience|materialCount" string that loadConfig splits
     * into modifiableItems.
     */
    private final ForgeConfigSpec.ConfigValue<List<? extends String>> modifiableItemsList;
    /**
     * When false, isItemModifiable accepts only items listed explicitly in modifiableItems, and
     * getReforgeConfig returns null for unlisted items.
     */
    private final ForgeConfigSpec.BooleanValue autoDetectCurios;
    /**
     * Exact, case-sensitive item id strings that isItemModifiable rejects before checking the
     * explicit list or Curios slots.
     */
    private final ForgeConfigSpec.ConfigValue<List<? extends String>> blacklistedItems;
    /**
     * Experience level cost reported by getModifierBookExperience; nothing else in this class
     * reads it.
     */
    private final ForgeConfigSpec.IntValue modifierBookExperience;
    /**
     * Display toggles exposed through hideModifierAttributes, useModifierTooltip and
     * isCustomTooltipEnabled; this class only passes them through.
     */
    private final ForgeConfigSpec.BooleanValue hideModifierAttributes;
    private final ForgeConfigSpec.BooleanValue useModifierTooltip;

    private final ForgeConfigSpec.BooleanValue enableCustomTooltip;
    /**
     * Chance in the range 0.0 to 1.0, exposed through getModifierApplyProbability.
     */
    private final ForgeConfigSpec.DoubleValue modifierApplyProbability;

    /**
     * Mod namespaces that isModDisabled matches case-insensitively; a match makes every item of
     * that namespace unmodifiable.
     */
    private final ForgeConfigSpec.ConfigValue<List<? extends String>> disabledMods;


    /**
     * Gates both the parsing of the default modifiers in loadConfig and their rewriting in
     * saveStandardizedConfig.
     */
    private final ForgeConfigSpec.BooleanValue defaultModifiersEnabled;
    /**
     * Filled once during construction by addDefaultModifier, keyed by modifier id; it holds the
     * value and enabled handles for each default.
     */
    private final Map<String, ModifierData> defaultModifiers = new HashMap<>();
    /**
     * User-written modifier strings, parsed after the defaults, so a custom entry with an existing
     * id replaces that default.
     */
    private final ForgeConfigSpec.ConfigValue<List<? extends String>> customModifiers;

    /**
     * Modifier id to parsed entry. It is cleared and refilled in place on each load, and
     * getModifiers hands out this same map.
     */
    private Map<String, ModifierEntry> modifiers = new HashMap<>();
    /**
     * Item id to reforge cost, rebuilt from modifiableItemsList on each load; when an id is
     * duplicated, the later line wins.
     */
    private Map<String, ReforgeConfig> modifiableItems = new HashMap<>();
    /**
     * A single mutable object whose fields loadConfig overwrites, instead of replacing the object
     * on each load.
     */
    private GlobalReforgeConfig globalReforge = new GlobalReforgeConfig();

    /**
     * Plain holder for the global reforge values; the no-argument form starts disabled with zero
     * costs until loadConfig fills it.
     */
    public static class GlobalReforgeConfig {
        public boolean enabled = false;
        public String requiredItem = "";
        public int experienceCost = 0;
        public int materialCost = 0;

        public GlobalReforgeConfig() {}

        public GlobalReforgeConfig(String requiredItem, int experienceCost, int materialCost) {
            this.requiredItem = requiredItem;
            this.experienceCost = experienceCost;
            this.materialCost = materialCost;
        }
    }

    /**
     * Cost of reforging one item: the material item id, the experience level cost and the material
     * count.
     */
    public static class ReforgeConfig {
        public String requiredItem;
        public int experienceCost;
        public int materialCost;

        public ReforgeConfig(String requiredItem, int experienceCost, int materialCost) {
            this.requiredItem = requiredItem;
            this.experienceCost = experienceCost;
            this.materialCost = materialCost;
        }
    }

    /**
     * One stat change inside a modifier. The id is in AttributeResolver's standard format, and
     * operation names an AttributeModifier.Operation constant in upper case.
     */
    public static class AttributeEntry {
        public String id;
        public double value;
        public String operation;

        public AttributeEntry(String id, double value, String operation) {
            this.id = id;
            this.value = value;
            this.operation = operation;
        }
    }

    /**
     * A parsed modifier. Its weight is relative to the sum of all loaded weights used by
     * getRandomModifier, and color is kept exactly as written in the string.
     */
    public static class ModifierEntry {
        public String name;
        public double weight;
        public String color;
        public List<AttributeEntry> attributes;
        /**
         * Upper-cased sixth field of the modifier string, such as POSITIVE or NEGATIVE; it stays
         * null when that field is missing or blank.
         */
        public String direction;

        public ModifierEntry(String name, double weight, String color) {
            this.name = name;
            this.weight = weight;
            this.color = color;
            this.attributes = new ArrayList<>();
            this.direction = null;
        }
    }

    /**
     * The sixteen Minecraft text color names; standardizeModifierString replaces any all-caps
     * color token that is not in this set with DEFAULT_COLOR.
     */
    private static final Set<String> VALID_COLORS = Set.of(
            "BLACK", "DARK_BLUE", "DARK_GREEN", "DARK_AQUA",
            "DARK_RED", "DARK_PURPLE", "GOLD", "GRAY",
            "DARK_GRAY", "BLUE", "GREEN", "AQUA",
            "RED", "LIGHT_PURPLE", "YELLOW", "WHITE"
    );

    /**
     * Fallback color used both when a default modifier string has no color token and when its
     * color token is not a known name.
     */
    private static final String DEFAULT_COLOR = "GRAY";

    /**
     * Pairs the two config handles that make up one default modifier section: the full modifier
     * string and its on/off switch.
     */
    private static class ModifierData {
        final ForgeConfigSpec.ConfigValue<String> value;
        final ForgeConfigSpec.BooleanValue enabled;

        ModifierData(ForgeConfigSpec.ConfigValue<String> value, ForgeConfigSpec.BooleanValue enabled) {
            this.value = value;
            this.enabled = enabled;
        }
    }

    static {
        // configure calls the constructor with a fresh builder and then builds the spec, so every
        // define in the constructor becomes a key of the returned spec.
        Pair<ModifierConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(ModifierConfig::new);
        SPEC = specPair.getRight();
        INSTANCE = specPair.getLeft();
    }

    /**
     * Declares the whole config tree under "general". Every push must be matched by a pop in the
     * same order, or later keys land in the wrong section. The Chinese comment strings are written
     * into the generated file for users.
     */
    public ModifierConfig(ForgeConfigSpec.Builder builder) {
        // Opens "general", the top-level section that the final pop at the end of the constructor
        // closes.
        builder.comment("饰品重铸 - 配置文件")
                .push("general");


        builder.comment("自动检测设置")
                .push("autoDetect");
        autoDetectCurios = builder
                .comment("是否自动检测所有支持Curios API的饰品",
                        "启用后,所有Curios饰品都可以获得随机属性并支持重铸")
                .define("enableCuriosAutoDetect", true);
        // Closes autoDetect so that the display keys sit in their own section next to it.
        builder.pop();

        builder.comment("显示设置")
                .push("display");

        enableCustomTooltip = builder
                .comment("启用Curios饰品属性提示信息处理",
                        "true - 合并显示(多个相同属性的槽位会合并在一起显示)",
                        "false - Curios默认处理(每个槽位单独显示属性)")
                .define("enableCustomTooltip", true);

        hideModifierAttributes = builder
                .comment("是否在Curios属性显示部分隐藏本模组的修饰符属性",
                        "true - 隐藏本模组添加的修饰符属性",
                        "false - 显示本模组添加的修饰符属性")
                .define("hideModifierAttributes", true);

        useModifierTooltip = builder
                .comment("是否使用修饰符的自定义提示框",
                        "true - 使用自定义提示框显示修饰符名称和属性",
                        "false - 使用原版Curios的属性显示方式")
                .define("useModifierTooltip", true);


        builder.pop();

        builder.comment("概率设置")
                .push("probability");

        // defineInRange lets the spec enforce the 0.0 to 1.0 bounds, so the getter returns a value
        // within that range.
        modifierApplyProbability = builder
                .comment("饰品获得修饰符的概率 (0.0 - 1.0)",
                        "默认值: 1.0 (100%概率)",
                        "设置为 0.0 表示永远不会获得修饰符",
                        "设置为 1.0 表示总是获得修饰符")
                .defineInRange("modifierApplyProbability", 1.0, 0.0, 1.0);

        builder.pop();

        builder.comment("全局重铸设置")
                .push("globalReforge");

        globalReforgeEnabled = builder
                .comment("是否启用全局重铸设置")
                .define("enabled", false);

        globalReforgeItem = builder
                .comment("重铸所需物品")
                .define("requiredItem", "minecraft:diamond");

        // The cost range starts at zero, so a configured reforge can be made free but never
        // negative.
        globalReforgeExperience = builder
                .comment("重铸所需经验等级",
                        "min：0  max：2147483647")
                .defineInRange("experienceCost", 5, 0, Integer.MAX_VALUE);

        globalReforgeMaterial = builder
                .comment("重铸所需材料数量",
                        "min：0  max：2147483647")
                .defineInRange("materialCost", 1, 0, Integer.MAX_VALUE);

        builder.pop();

        builder.comment("修饰符书设置")
                .push("modifierBook");

        modifierBookExperience = builder
                .comment("使用修饰符书所需的经验等级")
                .defineInRange("experienceCost", 5, 0, Integer.MAX_VALUE);

        builder.pop();

        builder.comment("可重铸物品设置")
                .push("modifiableItems");

        // The key "items" is also used in the blacklist section; the two do not clash because they
        // live under different pushed sections.
        modifiableItemsList = builder
                .comment("可重铸物品列表",
                        "格式说明：物品ID|重铸材料|经验消耗|材料消耗",
                        "示例格式:",
                        "items = [",
                        "    \"artifacts:cross_necklace|minecraft:diamond|5|1\",",
                        "    \"artifacts:feral_claws|minecraft:diamond|10|2\"",
                        "]")
                .defineList("items", new ArrayList<>(), obj -> obj instanceof String);

        builder.pop();

        builder.comment("黑名单设置")
                .push("blacklist");

        // The validator admits only String elements, so a number or table inside the list fails
        // validation as a whole.
        blacklistedItems = builder
                .comment("自动检测黑名单",
                        "在这里添加不想被自动检测的物品ID",
                        "即使物品支持Curios，也不会被自动添加到重铸系统中",
                        "格式：每行一个物品ID，每个ID都需要用引号包裹，用逗号分隔",
                        "示例格式：",
                        "items = [",
                        "    \"minecraft:bundle\",",
                        "    \"sophisticatedbackpacks:backpack\",",
                        "    \"somemod:someitem\"",
                        "]")
                .defineList("items", new ArrayList<>(), obj -> obj instanceof String);

        // Stored under the blacklist section as general.blacklist.disabledMods rather than in a
        // section of its own.
        disabledMods = builder
                .comment("禁止模组列表",
                        "在这里添加禁止获取修饰符的模组ID",
                        "该模组的所有饰品都无法获得修饰符",
                        "格式：每行一个模组ID，每个ID都需要用引号包裹，用逗号分隔",
                        "示例格式：",
                        "disabledMods = [",
                        "    \"somemod\",          # 禁止somemod模组的所有饰品",
                        "    \"anothermod\",       # 禁止anothermod模组的所有饰品",
                        "    \"artifacts\"         # 禁止artifacts模组的所有饰品",
                        "]",
                        "注意：",
                        "1. 只写模组ID，不要写冒号和物品名称",
                        "2. 大小写敏感，建议使用小写",
                        "3. 这里禁止的模组会优先于其他检测规则")
                .defineList("disabledMods", new ArrayList<>(), obj -> obj instanceof String);

        builder.pop();

        builder.comment("修饰符设置")
                .push("modifiers");

        builder.comment("修饰符列表",
                "",
                "=== 格式说明 ===",
                "格式：修饰符ID|显示名称|颜色|属性列表|权重",
                "属性列表格式：属性ID,数值,操作类型#属性ID2,数值2,操作类型2",
                "- 修饰符ID：用于内部识别的唯一标识符",
                "- 显示名称：游戏中显示的名称",
                "- 颜色：使用Minecraft的颜色代码（如AQUA, LIGHT_PURPLE等）",
                "- 属性列表：用#分隔的多个属性配置",
                "- 权重：修饰符出现的概率权重",
                "",
                "=== 修饰符ID说明 ===",
                "在配置中，每个修饰符都需要一个唯一的ID作为标识符",
                "例如：\"tank\": { \"name\": \"坦克\", ... }",
                "其中 \"tank\" 是修饰符ID，\"坦克\" 是游戏中显示的名称",
                "",
                "ID命名规则：",
                "1. 必须是唯一的",
                "2. 建议使用小写字母",
                "3. 可以包含字母、数字和下划线",
                "4. 不要使用空格和特殊字符",
                "5. 建议使用有意义的英文单词",
                "",
                "正确示例：",
                "\"fire_resistance\" - { \"name\": \"烈焰守护\" }",
                "\"swift_striker\"  - { \"name\": \"快速打击\" }",
                "\"nature_boost\"   - { \"name\": \"自然之力\" }",
                "",
                "错误示例：",
                "\"123\"         - 不要用纯数字",
                "\"修饰符\"      - 不要用中文作为ID",
                "\"my modifier\" - 不要包含空格",
                "",
                "=== 权重说明 ===",
                "3.0 - 常见修饰符（约54.5%概率）",
                "2.0 - 优秀修饰符（约36.4%概率）",
                "1.0 - 稀有修饰符（约18.2%概率）",
                "0.5 - 史诗修饰符（约9.1%概率）",
                "",
                "=== 可用颜色 ===",
                "BLACK       - 黑色        DARK_BLUE   - 深蓝色",
                "DARK_GREEN  - 深绿色      DARK_AQUA   - 深青色",
                "DARK_RED    - 深红色      DARK_PURPLE - 深紫色",
                "GOLD        - 金色        GRAY        - 灰色",
                "DARK_GRAY   - 深灰色      BLUE        - 蓝色",
                "GREEN       - 绿色        AQUA        - 青色",
                "RED         - 红色        LIGHT_PURPLE- 淡紫色",
                "YELLOW      - 黄色        WHITE       - 白色",
                "",
                "=== 操作类型 ===",
                "ADDITION       - 加法，直接增加或减少数值",
                "MULTIPLY_BASE  - 基础乘法，基于基础值的百分比增减",
                "MULTIPLY_TOTAL - 总值乘法，基于最终值的百分比增减",
                "",
                "=== 可用属性ID ===",
                "属性ID格式: modid:attribute_name",
                "例如: minecraft:generic.max_health 或 somemod:special_attribute",
                "你可以使用任何已安装模组注册的属性,只需要提供正确的属性ID即可",
                "游戏中可以通过指令 /listattributes 查看到所有已注册的属性ID",
                "",
                "基础属性：",
                "minecraft:generic.max_health           - 最大生命值",
                "minecraft:generic.follow_range         - 跟随范围",
                "minecraft:generic.knockback_resistance - 击退抗性 (0.0-1.0, 1.0为完全免疫)",
                "minecraft:generic.movement_speed       - 移动速度",
                "minecraft:generic.flying_speed         - 飞行速度",
                "minecraft:generic.attack_damage        - 攻击伤害",
                "minecraft:generic.attack_knockback     - 击退强度",
                "minecraft:generic.attack_speed         - 攻击速度",
                "minecraft:generic.armor                - 护甲值",
                "minecraft:generic.armor_toughness      - 护甲韧性",
                "minecraft:generic.luck                 - 幸运值",
                "",
                "Forge属性：",
                "forge:swim_speed            - 游泳速度",
                "forge:entity_gravity        - 实体重力",
                "forge:block_reach           - 方块交互距离",
                "forge:entity_reach          - 实体交互距离",
                "forge:nametag_distance      - 名称标签显示距离",
                "forge:step_height_addition  - 步高增加",
                "",
                "本模组属性：",
                "baublesreforked:jump_strength  -跳跃力",
                "baublesreforked:life_steal     -吸血",
                ""
        );

        builder.comment("默认修饰符设置")
                .push("defaultModifierSettings");

        // Master switch for all default modifiers; each default also has its own enabled flag that
        // is checked only when this switch is on.
        defaultModifiersEnabled = builder
                .comment("是否启用默认修饰符")
                .define("enabled", true);

        builder.pop();

        builder.comment("自定义修饰符设置")
                .push("customModifiers");

        // Entries follow the same pipe format that parseModifier reads, with an optional sixth
        // direction field.
        customModifiers = builder
                .comment("自定义修饰符列表",
                        "在这里添加你的自定义修饰符",
                        "格式：修饰符ID|显示名称|颜色|属性列表|权重|方向(可选)",
                        "属性列表格式：属性ID,数值,操作类型#属性ID2,数值2,操作类型2",
                        "方向(可选): POSITIVE=正面(数值部分的颜色显示绿色), NEGATIVE=负面(数值部分的颜色显示红色), 留空则自动判断",
                        "示例格式:",
                        "modifiers = [",
                        "    \"mystic|神秘|LIGHT_PURPLE|minecraft:generic.max_health,2.0,ADDITION#minecraft:generic.luck,1.0,ADDITION|1.0|POSITIVE\",",
                        "    \"vulnerable|脆弱|RED|minecraft:generic.damage_taken,0.5,MULTIPLY_BASE|1.0|NEGATIVE\",",
                        "    \"agile|灵巧|AQUA|minecraft:generic.movement_speed,0.2,MULTIPLY_BASE#minecraft:generic.attack_speed,0.1,MULTIPLY_BASE|2.0\"",
                        "]",
                        "注意: 方向字段可选，如果留空则根据数值正负自动判断颜色")

                .defineList("modifiers", new ArrayList<>(), obj -> obj instanceof String);

        builder.pop();

        builder.comment("默认修饰符配置")
                .push("defaultModifiers");
        // Each default becomes its own subsection under defaultModifiers, named after the modifier
        // id and holding value and enabled keys.
        addAllDefaultModifiers(builder);
        builder.pop();

        // Closes the modifiers section, and the next pop closes general, matching the two outer
        // pushes.
        builder.pop();
        builder.pop();
    }


    /**
     * Declares the built-in modifiers, each with a weight that sets its relative chance in
     * getRandomModifier. Once a config file exists, the stored strings in it are used, so changing
     * a literal here only changes the default written for new or missing keys.
     */
    private void addAllDefaultModifiers(ForgeConfigSpec.Builder builder) {

        // Single-attribute modifiers at weight 3.0, the most common group. For example, "healthy"
        // is stored as "healthy|生机|GREEN|minecraft:generic.max_health,2.0,ADDITION|3.0".
        addDefaultModifier(builder, "healthy", "生机", "GREEN", "minecraft:generic.max_health,2.0,ADDITION", 3.0);
        addDefaultModifier(builder, "armored", "装甲", "GRAY", "minecraft:generic.armor,1.0,ADDITION", 3.0);
        addDefaultModifier(builder, "powerful", "力量", "RED", "minecraft:generic.attack_damage,0.1,MULTIPLY_BASE", 3.0);
        addDefaultModifier(builder, "swift", "迅捷", "YELLOW", "minecraft:generic.attack_speed,0.05,MULTIPLY_BASE", 3.0);
        addDefaultModifier(builder, "quick", "敏捷", "AQUA", "minecraft:generic.movement_speed,0.1,MULTIPLY_BASE", 3.0);
        addDefaultModifier(builder, "steady", "稳固", "DARK_GRAY", "minecraft:generic.knockback_resistance,0.05,ADDITION", 3.0);
        addDefaultModifier(builder, "lucky_basic", "幸运", "GREEN", "minecraft:generic.luck,0.5,ADDITION", 3.0);
        addDefaultModifier(builder, "tough", "坚韧", "DARK_GREEN", "minecraft:generic.armor_toughness,1.0,ADDITION", 3.0);

        // Two-attribute modifiers at weight 2.0. The attribute strings are only checked at load,
        // where parseModifier keeps an attribute only if AttributeResolver resolves its id.
        addDefaultModifier(builder, "jumper", "跳跃", "AQUA", "baublesreforked:jump_strength,0.3,MULTIPLY_BASE", 2.0);
        addDefaultModifier(builder, "focused", "专注", "LIGHT_PURPLE",
                "minecraft:generic.attack_speed,0.05,MULTIPLY_BASE#minecraft:generic.luck,0.5,ADDITION", 2.0);
        addDefaultModifier(builder, "aquatic", "水灵", "DARK_AQUA",
                "forge:swim_speed,0.15,MULTIPLY_BASE#minecraft:generic.movement_speed,0.05,MULTIPLY_BASE", 2.0);
        addDefaultModifier(builder, "reach", "延伸", "BLUE",
                "forge:block_reach,1.0,ADDITION#forge:entity_reach,1.0,ADDITION", 2.0);
        addDefaultModifier(builder, "nimble", "轻盈", "YELLOW",
                "forge:step_height_addition,0.3,ADDITION#minecraft:generic.movement_speed,0.05,MULTIPLY_BASE", 2.0);
        addDefaultModifier(builder, "battle_master", "战斗大师", "RED",
                "minecraft:generic.attack_damage,0.05,MULTIPLY_BASE#minecraft:generic.attack_speed,0.05,MULTIPLY_BASE", 2.0);
        addDefaultModifier(builder, "defender", "防御者", "GRAY",
                "minecraft:generic.armor,1.0,ADDITION#minecraft:generic.knockback_resistance,0.05,ADDITION", 2.0);
        addDefaultModifier(builder, "sprinter", "疾跑者", "AQUA",
                "minecraft:generic.movement_speed,0.1,MULTIPLY_BASE#forge:step_height_addition,0.2,ADDITION", 2.0);
        addDefaultModifier(builder, "durable", "耐久", "DARK_GRAY",
                "minecraft:generic.max_health,2.0,ADDITION#minecraft:generic.armor_toughness,0.5,ADDITION", 2.0);


        // Mixed trade-off modifiers at weights 1.0 to 1.5. Negative values, such as armor -0.5,
        // are stored as written and parsed like any other number.
        addDefaultModifier(builder, "advanced_jumper", "灵跃", "LIGHT_PURPLE",
                "baublesreforked:jump_strength,0.5,MULTIPLY_BASE#minecraft:generic.movement_speed,0.1,MULTIPLY_BASE", 1.0);
        // A weight of 1.5 survives the one-decimal formatting in addDefaultModifier unchanged as
        // "1.5".
        addDefaultModifier(builder, "vampiric", "吸血", "DARK_RED",
                "minecraft:generic.attack_damage,0.1,MULTIPLY_BASE#minecraft:generic.max_health,1.0,ADDITION#minecraft:generic.armor,-0.5,ADDITION#baublesreforked:life_steal,0.1,ADDITION", 1.5);
        addDefaultModifier(builder, "scholar", "学者", "AQUA",
                "minecraft:generic.luck,1.0,ADDITION#forge:block_reach,0.5,ADDITION#forge:entity_reach,0.5,ADDITION", 1.5);
        addDefaultModifier(builder, "hunter", "猎手", "DARK_GREEN",
                "minecraft:generic.attack_damage,0.1,MULTIPLY_BASE#minecraft:generic.movement_speed,0.1,MULTIPLY_BASE#minecraft:generic.armor,-0.5,ADDITION", 1.5);
        addDefaultModifier(builder, "warrior", "战士", "RED",
                "minecraft:generic.attack_damage,0.15,MULTIPLY_BASE#minecraft:generic.armor,1.0,ADDITION#minecraft:generic.movement_speed,-0.03,MULTIPLY_BASE", 1.5);
        addDefaultModifier(builder, "guardian", "守护", "BLUE",
                "minecraft:generic.armor,2.0,ADDITION#minecraft:generic.knockback_resistance,0.1,ADDITION#minecraft:generic.movement_speed,-0.05,MULTIPLY_BASE", 1.5);
        addDefaultModifier(builder, "super_jumper", "跃天", "GOLD",
                "baublesreforked:jump_strength,1.0,MULTIPLY_BASE#minecraft:generic.movement_speed,0.1,MULTIPLY_BASE#minecraft:generic.armor,-1.0,ADDITION", 0.5);
        addDefaultModifier(builder, "paladin", "圣骑士", "GOLD",
                "minecraft:generic.max_health,2.0,ADDITION#minecraft:generic.armor,1.0,ADDITION#minecraft:generic.attack_damage,0.05,MULTIPLY_BASE#minecraft:generic.luck,0.5,ADDITION#minecraft:generic.movement_speed,-0.05,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "berserker", "狂战士", "DARK_RED",
                "minecraft:generic.attack_damage,0.15,MULTIPLY_BASE#minecraft:generic.attack_speed,0.1,MULTIPLY_BASE#minecraft:generic.movement_speed,0.05,MULTIPLY_BASE#minecraft:generic.max_health,-1.0,ADDITION", 1.0);
        addDefaultModifier(builder, "rogue", "盗贼", "DARK_GRAY",
                "minecraft:generic.movement_speed,0.15,MULTIPLY_BASE#minecraft:generic.attack_speed,0.1,MULTIPLY_BASE#forge:entity_reach,0.5,ADDITION#minecraft:generic.armor,-1.0,ADDITION", 1.0);
        addDefaultModifier(builder, "monk", "武僧", "YELLOW",
                "minecraft:generic.attack_speed,0.15,MULTIPLY_BASE#minecraft:generic.movement_speed,0.1,MULTIPLY_BASE#forge:step_height_addition,0.5,ADDITION#minecraft:generic.armor,-0.5,ADDITION", 1.0);
        addDefaultModifier(builder, "samurai", "武士", "GRAY",
                "minecraft:generic.attack_damage,0.1,MULTIPLY_BASE#minecraft:generic.attack_speed,0.1,MULTIPLY_BASE#minecraft:generic.movement_speed,0.05,MULTIPLY_BASE#minecraft:generic.armor,-0.5,ADDITION", 1.0);


        // Themed modifiers at weight 1.0, each with four to six attributes joined by '#'.
        addDefaultModifier(builder, "frost", "霜冻", "AQUA",
                "minecraft:generic.attack_speed,-0.1,MULTIPLY_BASE#minecraft:generic.armor,2.0,ADDITION#minecraft:generic.knockback_resistance,0.1,ADDITION#forge:swim_speed,0.15,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "flame", "烈焰", "RED",
                "minecraft:generic.attack_damage,0.15,MULTIPLY_BASE#minecraft:generic.attack_speed,0.05,MULTIPLY_BASE#minecraft:generic.max_health,-1.0,ADDITION#minecraft:generic.movement_speed,0.05,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "thunder", "雷霆", "YELLOW",
                "minecraft:generic.attack_speed,0.15,MULTIPLY_BASE#minecraft:generic.movement_speed,0.1,MULTIPLY_BASE#minecraft:generic.attack_damage,0.05,MULTIPLY_BASE#minecraft:generic.armor,-1.0,ADDITION", 1.0);
        addDefaultModifier(builder, "earth", "大地", "DARK_GREEN",
                "minecraft:generic.max_health,3.0,ADDITION#minecraft:generic.armor,1.5,ADDITION#minecraft:generic.knockback_resistance,0.1,ADDITION#minecraft:generic.movement_speed,-0.1,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "wind", "疾风", "WHITE",
                "minecraft:generic.movement_speed,0.15,MULTIPLY_BASE#minecraft:generic.attack_speed,0.1,MULTIPLY_BASE#forge:entity_gravity,-0.05,ADDITION#minecraft:generic.armor,-1.0,ADDITION", 1.0);
        addDefaultModifier(builder, "glass_cannon", "玻璃大炮", "LIGHT_PURPLE",
                "minecraft:generic.attack_damage,0.25,MULTIPLY_BASE#minecraft:generic.attack_speed,0.1,MULTIPLY_BASE#minecraft:generic.armor,-2.0,ADDITION#minecraft:generic.max_health,-2.0,ADDITION", 1.0);
        addDefaultModifier(builder, "juggernaut", "主宰", "GOLD",
                "minecraft:generic.max_health,4.0,ADDITION#minecraft:generic.armor,2.0,ADDITION#minecraft:generic.knockback_resistance,0.1,ADDITION#minecraft:generic.movement_speed,-0.1,MULTIPLY_BASE#minecraft:generic.attack_speed,-0.1,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "assassin", "刺客", "DARK_RED",
                "minecraft:generic.attack_damage,0.3,MULTIPLY_BASE#minecraft:generic.attack_speed,0.15,MULTIPLY_BASE#minecraft:generic.movement_speed,0.1,MULTIPLY_BASE#minecraft:generic.max_health,-3.0,ADDITION#minecraft:generic.armor,-1.5,ADDITION", 1.0);
        addDefaultModifier(builder, "titan", "泰坦", "DARK_GRAY",
                "minecraft:generic.max_health,6.0,ADDITION#minecraft:generic.armor,3.0,ADDITION#minecraft:generic.knockback_resistance,0.15,ADDITION#minecraft:generic.movement_speed,-0.15,MULTIPLY_BASE#minecraft:generic.attack_speed,-0.15,MULTIPLY_BASE#minecraft:generic.attack_damage,-0.05,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "storm", "风暴", "AQUA",
                "minecraft:generic.attack_speed,0.2,MULTIPLY_BASE#minecraft:generic.movement_speed,0.2,MULTIPLY_BASE#forge:swim_speed,0.15,MULTIPLY_BASE#minecraft:generic.max_health,-2.0,ADDITION#minecraft:generic.armor,-1.0,ADDITION#minecraft:generic.attack_damage,-0.05,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "cursed", "诅咒", "DARK_PURPLE",
                "minecraft:generic.max_health,-1.0,ADDITION#minecraft:generic.movement_speed,-0.05,MULTIPLY_BASE#minecraft:generic.luck,-0.5,ADDITION", 1.0);

        // Mostly negative modifiers. Their weight is the same as that of the positive themed ones,
        // so they are rolled just as often.
        addDefaultModifier(builder, "heavy", "沉重", "DARK_GRAY",
                "minecraft:generic.armor,1.0,ADDITION#minecraft:generic.movement_speed,-0.1,MULTIPLY_BASE#minecraft:generic.attack_speed,-0.05,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "fragile", "脆弱", "GRAY",
                "minecraft:generic.attack_damage,0.1,MULTIPLY_BASE#minecraft:generic.armor,-1.0,ADDITION#minecraft:generic.max_health,-1.0,ADDITION", 1.0);
        addDefaultModifier(builder, "clumsy", "笨拙", "DARK_GRAY",
                "minecraft:generic.attack_speed,-0.1,MULTIPLY_BASE#minecraft:generic.movement_speed,-0.1,MULTIPLY_BASE#forge:block_reach,-0.5,ADDITION", 1.0);
        addDefaultModifier(builder, "unlucky", "不幸", "DARK_PURPLE",
                "minecraft:generic.luck,-1.0,ADDITION#minecraft:generic.attack_speed,-0.05,MULTIPLY_BASE#minecraft:generic.movement_speed,-0.05,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "acrobat", "杂技", "YELLOW",
                "minecraft:generic.movement_speed,0.1,MULTIPLY_BASE#forge:step_height_addition,0.5,ADDITION#forge:entity_gravity,-0.05,ADDITION#minecraft:generic.max_health,-1.0,ADDITION", 1.0);


        // Larger combinations, with the last two at weight 0.5.
        addDefaultModifier(builder, "tank", "坦克", "BLUE",
                "minecraft:generic.max_health,4.0,ADDITION#minecraft:generic.armor,2.0,ADDITION#minecraft:generic.armor_toughness,1.0,ADDITION#minecraft:generic.knockback_resistance,0.05,ADDITION#minecraft:generic.movement_speed,-0.03,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "duelist", "决斗者", "GOLD",
                "minecraft:generic.attack_damage,0.1,MULTIPLY_BASE#minecraft:generic.attack_speed,0.1,MULTIPLY_BASE#minecraft:generic.armor,1.0,ADDITION#minecraft:generic.movement_speed,-0.05,MULTIPLY_BASE", 1.0);
        addDefaultModifier(builder, "scout", "斥候", "GREEN",
                "minecraft:generic.movement_speed,0.15,MULTIPLY_BASE#forge:entity_reach,1.0,ADDITION#minecraft:generic.luck,0.5,ADDITION#minecraft:generic.max_health,-1.0,ADDITION", 1.0);
        addDefaultModifier(builder, "warlock", "术士", "DARK_PURPLE",
                "minecraft:generic.attack_damage,0.1,MULTIPLY_BASE#forge:entity_reach,1.0,ADDITION#minecraft:generic.luck,0.5,ADDITION#minecraft:generic.armor,-1.0,ADDITION", 1.0);
        addDefaultModifier(builder, "celestial", "天界", "LIGHT_PURPLE",
                "minecraft:generic.max_health,2.0,ADDITION#minecraft:generic.armor,1.0,ADDITION#minecraft:generic.luck,0.5,ADDITION#minecraft:generic.movement_speed,0.05,MULTIPLY_BASE#forge:step_height_addition,0.5,ADDITION", 0.5);
        addDefaultModifier(builder, "demonic", "恶魔", "DARK_RED",
                "minecraft:generic.attack_damage,0.15,MULTIPLY_BASE#minecraft:generic.attack_speed,0.1,MULTIPLY_BASE#minecraft:generic.max_health,2.0,ADDITION#minecraft:generic.armor,-1.0,ADDITION#minecraft:generic.luck,-0.5,ADDITION", 0.5);


        // The final group, all at weight 0.5, making it among the least likely picks.
        addDefaultModifier(builder, "dragon", "龙魂", "GOLD",
                "minecraft:generic.max_health,3.0,ADDITION#minecraft:generic.attack_damage,0.15,MULTIPLY_BASE#minecraft:generic.movement_speed,0.1,MULTIPLY_BASE#forge:entity_gravity,-0.05,ADDITION#minecraft:generic.armor,1.0,ADDITION", 0.5);
        addDefaultModifier(builder, "angel", "天使", "WHITE",
                "minecraft:generic.max_health,3.0,ADDITION#minecraft:generic.armor,1.5,ADDITION#minecraft:generic.luck,1.0,ADDITION#forge:entity_gravity,-0.05,ADDITION#minecraft:generic.movement_speed,0.1,MULTIPLY_BASE", 0.5);
        addDefaultModifier(builder, "ancient", "远古", "DARK_AQUA",
                "minecraft:generic.max_health,4.0,ADDITION#minecraft:generic.armor,2.0,ADDITION#minecraft:generic.attack_damage,0.1,MULTIPLY_BASE#minecraft:generic.luck,0.5,ADDITION#minecraft:generic.movement_speed,-0.05,MULTIPLY_BASE", 0.5);
    }

    /**
     * Every default in addAllDefaultModifiers goes through this overload, so none of them carries
     * a direction field.
     */
    private void addDefaultModifier(ForgeConfigSpec.Builder builder, String id, String name, String color, String attributes, double weight) {
        addDefaultModifier(builder, id, name, color, attributes, weight, null);
    }

    /**
     * Pushes a subsection named after the id, defines the default modifier string and the enabled
     * flag in it, records both handles in defaultModifiers, and pops back out.
     */
    private void addDefaultModifier(ForgeConfigSpec.Builder builder, String id, String name, String color, String attributes, double weight, String direction) {
        builder.push(id);

        // Locale.ROOT keeps a dot as the decimal separator so that Double.parseDouble can read the
        // weight back; %.1f rounds, so 3.0 gives "3.0" and 1.25 would give "1.3".
        String valueStr = String.format(Locale.ROOT, "%s|%s|%s|%s|%.1f", id, name, color, attributes, weight);
        // A direction is appended as a sixth field only when it is non-blank, which keeps the
        // stored string in five-field form otherwise.
        if (direction != null && !direction.isEmpty()) {
            valueStr += "|" + direction;
        }

        // Arguments are evaluated left to right, so "value" is defined before the comment call,
        // and the comment attaches only to "enabled".
        defaultModifiers.put(id, new ModifierData(
                builder.define("value", valueStr),
                builder.comment("设置为 false 以禁用此修饰符")
                        .define("enabled", true)
        ));
        builder.pop();
    }
    /**
     * Fires on the initial load. The event's config is not inspected, so every Loading event for
     * this mod id re-runs loadConfig.
     */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent.Loading configEvent) {
        INSTANCE.loadConfig();
    }

    /**
     * On a reload, such as when the file is edited while the game runs, the maps are rebuilt in
     * place by the same routine.
     */
    @SubscribeEvent
    public static void onReload(final ModConfigEvent.Reloading configEvent) {
        INSTANCE.loadConfig();
    }

    /**
     * Rebuilds all parsed state: global reforge values, then per-item costs, then modifiers
     * (defaults first, then custom), then attribute normalization and validation. Any exception
     * not caught per entry is logged by the outer catch, which leaves the maps as far as they had
     * been filled.
     */
    public void loadConfig() {
        // The attribute cache must be filled before standardization and parsing, because both call
        // AttributeResolver to resolve ids.
        if (AttributeResolver.ATTRIBUTE_CACHE.isEmpty()) {
            AttributeResolver.initializeCache();
        }
        // Runs before any value is read, so that parsing below sees the rewritten default strings.
        saveStandardizedConfig();
        BaublesReforkedMod.LOGGER.info("Loading BaublesReforked configuration...");

        try {

            // Copies the live config values into the shared globalReforge object read by
            // getReforgeConfig.
            globalReforge.enabled = globalReforgeEnabled.get();
            globalReforge.requiredItem = globalReforgeItem.get();
            globalReforge.experienceCost = globalReforgeExperience.get();
            globalReforge.materialCost = globalReforgeMaterial.get();
            BaublesReforkedMod.LOGGER.debug("Loaded global reforge settings: enabled={}, item={}, exp={}, material={}",
                    globalReforge.enabled,
                    globalReforge.requiredItem,
                    globalReforge.experienceCost,
                    globalReforge.materialCost);


            // Cleared first so that entries removed from the file disappear on reload.
            modifiableItems.clear();
            for (String item : modifiableItemsList.get()) {
                try {
                    // For example, "artifacts:feral_claws|minecraft:diamond|10|2" becomes the key
                    // artifacts:feral_claws with material minecraft:diamond, cost 10 and count 2.
                    // Parts after the fourth are ignored.
                    String[] parts = item.split("\\|");
                    // Lines with fewer than four parts are logged and skipped, and a non-integer
                    // cost throws inside the per-item try, so one bad line does not stop the rest.
                    if (parts.length >= 4) {
                        String itemId = parts[0].trim();
                        modifiableItems.put(itemId,
                                new ReforgeConfig(
                                        parts[1].trim(),
                                        Integer.parseInt(parts[2].trim()),
                                        Integer.parseInt(parts[3].trim())
                                )
                        );
                        BaublesReforkedMod.LOGGER.debug("Added modifiable item: {} with reforge config", itemId);
                    } else {
                        BaublesReforkedMod.LOGGER.warn("Invalid modifiable item format: {}", item);
                    }
                } catch (Exception e) {
                    BaublesReforkedMod.LOGGER.error("Error parsing modifiable item: " + item, e);
                }
            }


            // Defaults and custom entries share this one map keyed by id, so a later put with the
            // same id replaces the earlier entry.
            modifiers.clear();

            // With the master switch off, every default is skipped regardless of its own enabled
            // flag.
            if (defaultModifiersEnabled.get()) {
                BaublesReforkedMod.LOGGER.info("Loading default modifiers...");
                // defaultModifiers is a HashMap, so defaults are parsed in hash order rather than
                // in declaration order.
                for (Map.Entry<String, ModifierData> entry : defaultModifiers.entrySet()) {
                    if (entry.getValue().enabled.get()) {
                        String modifierStr = entry.getValue().value.get();
                        BaublesReforkedMod.LOGGER.debug("Processing default modifier: {}", entry.getKey());
                        parseModifier(modifierStr);
                    } else {
                        BaublesReforkedMod.LOGGER.debug("Skipping disabled default modifier: {}", entry.getKey());
                    }
                }
            } else {
                BaublesReforkedMod.LOGGER.info("Default modifiers are disabled");
            }

            BaublesReforkedMod.LOGGER.info("Loading custom modifiers...");
            // Custom strings are parsed as written; unlike the defaults, they are not rewritten by
            // saveStandardizedConfig.
            for (String modifierStr : customModifiers.get()) {
                BaublesReforkedMod.LOGGER.debug("Processing custom modifier: {}", modifierStr);
                parseModifier(modifierStr);
            }

            // Runs a second normalization pass over every stored attribute id, rewriting any id
            // whose standard form differs from it.
            standardizeModifierAttributes();

            BaublesReforkedMod.LOGGER.info("Loaded {} modifiers", modifiers.size());

            // Guarded so that the per-attribute dump is built only when debug logging is on.
            if (BaublesReforkedMod.LOGGER.isDebugEnabled()) {
                modifiers.forEach((id, modifier) -> {
                    BaublesReforkedMod.LOGGER.debug("Loaded modifier: {} ({})", id, modifier.name);
                    modifier.attributes.forEach(attr ->
                            BaublesReforkedMod.LOGGER.debug("  Attribute: {} = {} ({})",
                                    attr.id, attr.value, attr.operation)
                    );
                });
            }

            // Only logs problems; it does not remove entries from any map.
            validateConfiguration();

        } catch (Exception e) {
            BaublesReforkedMod.LOGGER.error("Error loading configuration", e);
        }
    }

    /**
     * For each attribute of each loaded modifier, calls AttributeResolver.getStandardFormat and
     * replaces the id in place when the result differs, logging each change with the modifier's
     * display name.
     */
    private void standardizeModifierAttributes() {
        BaublesReforkedMod.LOGGER.debug("Starting attribute standardization...");

        for (ModifierEntry modifier : modifiers.values()) {
            for (AttributeEntry attr : modifier.attributes) {
                String originalId = attr.id;
                String standardId = AttributeResolver.getStandardFormat(attr.id);

                if (!originalId.equals(standardId)) {
                    BaublesReforkedMod.LOGGER.debug("Standardizing attribute ID in modifier {}: {} -> {}",
                            modifier.name, originalId, standardId);
                    attr.id = standardId;
                }
            }
        }

        BaublesReforkedMod.LOGGER.debug("Attribute standardization completed");
    }


    /**
     * Checks the loaded state against the item registry, the attribute resolver and the Operation
     * enum, logging a warning or error for each problem. Invalid entries stay loaded.
     */
    private void validateConfiguration() {
        BaublesReforkedMod.LOGGER.debug("Validating configuration...");

        // The global item is checked only when global reforge is enabled, since it is not used
        // otherwise.
        if (globalReforge.enabled) {
            try {
                // ResourceLocation throws on ids with illegal characters, which is why the check
                // sits in a try and logs a format error instead.
                ResourceLocation itemLocation = new ResourceLocation(globalReforge.requiredItem);
                if (!BuiltInRegistries.ITEM.containsKey(itemLocation)) {
                    BaublesReforkedMod.LOGGER.warn("Global reforge item not found: {}", globalReforge.requiredItem);
                }
            } catch (Exception e) {
                BaublesReforkedMod.LOGGER.error("Invalid global reforge item format: {}", globalReforge.requiredItem);
            }
        }

        // Both the item id and its material id are looked up. A malformed item id aborts the
        // checks for that entry only.
        for (Map.Entry<String, ReforgeConfig> entry : modifiableItems.entrySet()) {
            try {
                ResourceLocation itemLocation = new ResourceLocation(entry.getKey());
                if (!BuiltInRegistries.ITEM.containsKey(itemLocation)) {
                    BaublesReforkedMod.LOGGER.warn("Modifiable item not found: {}", entry.getKey());
                }

                ResourceLocation materialLocation = new ResourceLocation(entry.getValue().requiredItem);
                if (!BuiltInRegistries.ITEM.containsKey(materialLocation)) {
                    BaublesReforkedMod.LOGGER.warn("Reforge material not found for item {}: {}",
                            entry.getKey(), entry.getValue().requiredItem);
                }
            } catch (Exception e) {
                BaublesReforkedMod.LOGGER.error("Invalid item ID format: {}", entry.getKey());
            }
        }

        // In practice parseModifier already dropped empty modifiers and bad operations, so these
        // checks mainly report ids that stopped resolving after standardization.
        for (Map.Entry<String, ModifierEntry> entry : modifiers.entrySet()) {
            String modifierId = entry.getKey();
            ModifierEntry modifier = entry.getValue();

            // A modifier with no attributes is reported but kept.
            if (modifier.attributes.isEmpty()) {
                BaublesReforkedMod.LOGGER.warn("Modifier {} has no attributes", modifierId);
            }

            // Each attribute's id and operation are checked separately, so one attribute can
            // produce two warnings.
            for (AttributeEntry attr : modifier.attributes) {
                if (!AttributeResolver.isValidAttributeId(attr.id)) {
                    BaublesReforkedMod.LOGGER.warn("Invalid attribute ID in modifier {}: {}", modifierId, attr.id);
                }

                // valueOf is called only for its exception; an unknown name such as "ADD" throws
                // IllegalArgumentException and is logged.
                try {
                    AttributeModifier.Operation.valueOf(attr.operation);
                } catch (IllegalArgumentException e) {
                    BaublesReforkedMod.LOGGER.warn("Invalid operation type in modifier {}: {}",
                            modifierId, attr.operation);
                }
            }
        }

        BaublesReforkedMod.LOGGER.debug("Configuration validation completed");
    }
    /**
     * Parses one modifier string into a ModifierEntry and stores it under its id only if at least
     * one attribute survives. Every failure is logged and swallowed, so a bad string never stops
     * the load.
     */
    private void parseModifier(String modifierStr) {
        try {
            BaublesReforkedMod.LOGGER.debug("Parsing modifier string: {}", modifierStr);
            // For example, "agile|灵巧|AQUA|a,0.2,MULTIPLY_BASE#b,0.1,MULTIPLY_BASE|2.0" splits into
            // five parts: id, name, color, attributes and weight 2.0, with no direction.
            String[] parts = modifierStr.split("\\|");


            // Fewer than five fields rejects the whole string; extra fields beyond the sixth are
            // ignored.
            if (parts.length >= 5) {
                String id = parts[0].trim();
                String name = parts[1].trim();
                String color = parts[2].trim();
                String attributesStr = parts[3].trim();
                // A non-numeric weight throws here, and the outer catch drops the whole modifier.
                double weight = Double.parseDouble(parts[4].trim());


                String direction = null;
                // The direction is upper-cased, so "positive" is stored as POSITIVE; it is not
                // checked against a fixed set here.
                if (parts.length >= 6) {
                    direction = parts[5].trim().toUpperCase();
                }

                ModifierEntry entry = new ModifierEntry(name, weight, color);
                // A blank sixth field, as in "...|1.0|", leaves direction null, the same as if it
                // were absent.
                if (direction != null && !direction.isEmpty()) {
                    entry.direction = direction;
                }

                // Attributes are separated by '#', and each one must then split on ',' into
                // exactly id, value and operation.
                String[] attributes = attributesStr.split("#");
                for (String attr : attributes) {
                    String[] attrParts = attr.split(",");
                    // An attribute with a decimal comma in its value or a missing part has a field
                    // count other than three and is skipped with an error.
                    if (attrParts.length == 3) {
                        try {
                            String rawAttributeId = attrParts[0].trim();
                            String standardizedId = AttributeResolver.getStandardFormat(rawAttributeId);

                            // The id is standardized before it is resolved, so a stored
                            // AttributeEntry always carries the standardized id.
                            if (AttributeResolver.resolveAttribute(standardizedId) != null) {
                                double value = Double.parseDouble(attrParts[1].trim());
                                String operation = attrParts[2].trim().toUpperCase();

                                // Upper-casing first lets "addition" pass; an unknown name skips
                                // only this attribute via continue.
                                try {
                                    AttributeModifier.Operation.valueOf(operation);
                                } catch (IllegalArgumentException e) {
                                    BaublesReforkedMod.LOGGER.error("Invalid operation type in modifier {}: {}",
                                            id, operation);
                                    continue;
                                }

                                entry.attributes.add(new AttributeEntry(standardizedId, value, operation));
                                BaublesReforkedMod.LOGGER.debug("Added attribute to modifier {}: {} = {} ({})",
                                        id, standardizedId, value, operation);
                            } else {
                                BaublesReforkedMod.LOGGER.error("Invalid attribute ID in modifier {}: {}",
                                        id, rawAttributeId);
                            }
                        } catch (NumberFormatException e) {
                            BaublesReforkedMod.LOGGER.error("Invalid attribute value in modifier {}: {}",
                                    id, attrParts[1]);
                        } catch (Exception e) {
                            BaublesReforkedMod.LOGGER.error("Error parsing attribute in modifier {}: {}",
                                    id, attr, e);
                        }
                    } else {
                        BaublesReforkedMod.LOGGER.error("Invalid attribute format in modifier {}: {}", id, attr);
                    }
                }

                // A modifier whose attributes all failed is not stored, so it can never be rolled.
                if (!entry.attributes.isEmpty()) {
                    modifiers.put(id, entry);
                    BaublesReforkedMod.LOGGER.debug("Successfully added modifier {} with {} attributes and direction: {}",
                            id, entry.attributes.size(), entry.direction);
                } else {
                    BaublesReforkedMod.LOGGER.warn("Modifier {} was not added because it has no valid attributes", id);
                }
            } else {
                BaublesReforkedMod.LOGGER.error("Invalid modifier format: {}", modifierStr);
            }
        } catch (Exception e) {
            BaublesReforkedMod.LOGGER.error("Error parsing modifier: " + modifierStr, e);
        }
    }
    /**
     * Rewrites each default modifier's stored string into the canonical form from
     * standardizeModifierString. The file is saved only if at least one string changed, so an
     * already canonical config is not rewritten on every load.
     */
    public void saveStandardizedConfig() {
        try {
            // Skipped entirely when defaults are disabled, and custom modifier strings are never
            // rewritten here.
            if (defaultModifiersEnabled.get()) {
                boolean needsSave = false;
                // Every default string is checked, including defaults whose own enabled flag is
                // false.
                for (ModifierData data : defaultModifiers.values()) {
                    String modifierStr = data.value.get();
                    String standardized = standardizeModifierString(modifierStr);
                    // An unchanged string is not set again, which keeps needsSave false when
                    // everything is already canonical.
                    if (!modifierStr.equals(standardized)) {
                        data.value.set(standardized);
                        needsSave = true;
                    }
                }
                // SPEC is assigned only after configure returns, so this check skips saving if it
                // is reached before then.
                if (needsSave && SPEC != null) {
                    SPEC.save();
                }
            }
        } catch (Exception e) {
            BaublesReforkedMod.LOGGER.error("Error saving standardized configuration", e);
        }
    }

    // Rebuilds a modifier string as id|name|color|sorted attributes|weight[|direction],
    // recognising the parts after the name by their content rather than their position.
    private String standardizeModifierString(String modifierStr) {
        try {
            BaublesReforkedMod.LOGGER.info("开始标准化修饰符字符串: {}", modifierStr);

            // At least an id and a name are required; anything shorter is returned unchanged.
            String[] parts = modifierStr.split("\\|");
            if (parts.length >= 2) {
                String id = parts[0].trim();
                String name = parts[1].trim();
                // Color and weight start at "GRAY" and "1.0", so a string that lacks either one
                // gains these values in the result.
                String color = DEFAULT_COLOR;
                List<String> attributeList = new ArrayList<>();
                String weight = "1.0";
                String direction = null;

                // Each part after the name is classified by its content, in a fixed order:
                // attribute list, direction, color, weight. A part that matches none of these,
                // such as a lowercase "red", is dropped. If a kind occurs twice, the later
                // occurrence wins.
                for (int i = 2; i < parts.length; i++) {
                    String part = parts[i].trim();

                    // Any comma marks the attribute list. Attributes that lack three components or
                    // fail to resolve are dropped from the rewritten string.
                    if (part.contains(",")) {
                        String[] attributeParts = part.split("#");
                        for (String attr : attributeParts) {
                            String[] attrComponents = attr.split(",");
                            if (attrComponents.length == 3) {
                                String rawAttributeId = attrComponents[0].trim();
                                String standardizedId = AttributeResolver.getStandardFormat(rawAttributeId);

                                if (AttributeResolver.resolveAttribute(standardizedId) != null) {
                                    String standardizedAttr = String.format("%s,%s,%s",
                                            standardizedId,
                                            attrComponents[1].trim(),
                                            attrComponents[2].trim().toUpperCase()
                                    );
                                    attributeList.add(standardizedAttr);
                                    BaublesReforkedMod.LOGGER.debug("添加属性: {}", standardizedAttr);
                                }
                            }
                        }
                    }
                    else if ("POSITIVE".equalsIgnoreCase(part) || "NEGATIVE".equalsIgnoreCase(part)) {
                        // Tested before the color check because "POSITIVE" and "NEGATIVE" also
                        // match the all-caps color pattern and would otherwise become a color and
                        // be reset to GRAY.
                        direction = part.toUpperCase();
                        BaublesReforkedMod.LOGGER.debug("设置方向: {}", direction);
                    }
                    else if (isColor(part)) {
                        // An all-caps token that is not a known color, such as "BLUE_X", is
                        // replaced with GRAY and a warning is logged.
                        String validatedColor = validateColor(part);
                        if (!validatedColor.equals(part)) {
                            BaublesReforkedMod.LOGGER.warn("Invalid color '{}', using default color '{}'",
                                    part, validatedColor);
                        }
                        color = validatedColor;
                        BaublesReforkedMod.LOGGER.debug("设置颜色: {}", color);
                    }
                    else if (isWeight(part)) {
                        // The weight is kept as the original text, so "3" stays "3" and is not
                        // reformatted to "3.0".
                        weight = part;
                        BaublesReforkedMod.LOGGER.debug("设置权重: {}", weight);
                    }
                }

                // Sorting makes the output independent of the order in which attributes were
                // written. For example, an armor entry sorts before a max_health entry, so two
                // strings that differ only in that order standardize to the same text.
                Collections.sort(attributeList);
                String attributesStr = attributeList.isEmpty() ? "" : String.join("#", attributeList);

                StringBuilder result = new StringBuilder(String.format("%s|%s|%s|%s|%s",
                        id, name, color, attributesStr, weight
                ));

                // The direction is appended only if a POSITIVE or NEGATIVE part was found, which
                // keeps five-field strings at five fields.
                if (direction != null) {
                    result.append("|").append(direction);
                }

                BaublesReforkedMod.LOGGER.info("标准化完成 - 原始: {} -> 结果: {}", modifierStr, result);
                return result.toString();
            }
            // Reached only when fewer than two parts exist, for example a string with no '|' at
            // all.
            BaublesReforkedMod.LOGGER.warn("无效的修饰符格式: {}", modifierStr);
            return modifierStr;
        } catch (Exception e) {
            // On any exception the input is returned unchanged, so saveStandardizedConfig sees no
            // difference and does not save.
            BaublesReforkedMod.LOGGER.error("标准化过程发生错误: {} - {}", modifierStr, e.getMessage());
            return modifierStr;
        }
    }

    /**
     * Exact, case-sensitive membership test; any name outside VALID_COLORS maps to GRAY.
     */
    private String validateColor(String color) {
        return VALID_COLORS.contains(color) ? color : DEFAULT_COLOR;
    }

    /**
     * Accepts only upper-case letters and underscores, so "GOLD" and "LIGHT_PURPLE" pass while
     * "gold", "1.0" and "" fail.
     */
    private boolean isColor(String str) {
        return str.matches("^[A-Z_]+$") && !str.contains(",");
    }

    /**
     * True for anything Double.parseDouble accepts, which includes "3", "-2", "1e3" and "NaN".
     */
    private boolean isWeight(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    /**
     * Static accessor for the instance created together with SPEC.
     */
    public static ModifierConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Decides eligibility in a fixed order: unparsable id, disabled mod, blacklist, explicit list,
     * auto-detect switch, registry lookup, then Curios slots. Because the disabled-mod and
     * blacklist checks come first, they override an explicit entry. Any exception yields false.
     */
    public boolean isItemModifiable(String itemId) {
        try {

            // tryParse returns null instead of throwing for malformed ids such as "Bad Id", so
            // these are rejected quietly.
            ResourceLocation resourceLocation = ResourceLocation.tryParse(itemId);
            if (resourceLocation == null) {
                return false;
            }


            // For example, "artifacts:cross_necklace" has the namespace "artifacts", which is
            // compared against disabledMods.
            String modId = resourceLocation.getNamespace();
            if (isModDisabled(modId)) {
                return false;
            }


            // A plain string match, so the blacklist entry must equal the queried id exactly.
            if (blacklistedItems.get().contains(itemId)) {
                return false;
            }


            // An explicit entry bypasses the auto-detect switch and the Curios check.
            if (modifiableItems.containsKey(itemId)) {
                return true;
            }


            if (!autoDetectCurios.get()) {
                return false;
            }

            // The item registry falls back to air for unknown ids, which is why air counts as not
            // found.
            Item item = BuiltInRegistries.ITEM.get(resourceLocation);
            if (item == null || item == Items.AIR) {
                return false;
            }

            ItemStack stack = new ItemStack(item);
            // A non-empty map means Curios assigns the item to at least one slot type. The boolean
            // is true on the physical client.
            Map<String, ISlotType> map = CuriosApi.getItemStackSlots(stack, FMLLoader.getDist() == Dist.CLIENT);
            return !map.isEmpty();

        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Case-insensitive match of the trimmed mod id against each list entry; the list entries
     * themselves are compared as stored. A null or empty id returns false, and so does any
     * exception, after it is logged.
     */
    public boolean isModDisabled(String modId) {
        try {
            if (modId == null || modId.isEmpty()) {
                return false;
            }

            // Stops at the first match, so duplicate entries in the list make no difference.
            for (String disabledMod : disabledMods.get()) {

                if (disabledMod != null && disabledMod.equalsIgnoreCase(modId.trim())) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {

            BaublesReforkedMod.LOGGER.error("Error checking if mod is disabled: " + modId, e);
            return false;
        }
    }

    /**
     * Builds a new list on each call, with entries trimmed and blank entries left out, so callers
     * can change it without touching the config.
     */
    public List<String> getDisabledMods() {
        List<String> result = new ArrayList<>();
        for (String mod : disabledMods.get()) {

            if (mod != null && !mod.trim().isEmpty()) {
                result.add(mod.trim());
            }
        }
        return result;
    }

    /**
     * Returns the stored cost for an explicitly listed item. Otherwise, for an auto-detected item,
     * it returns the global settings when enabled or a built-in diamond cost, and null for
     * anything else.
     */
    public ReforgeConfig getReforgeConfig(String itemId) {
        // The explicit lookup happens before isItemModifiable is called, so a listed item gets its
        // cost here even if its mod is disabled or it is blacklisted. The stored object itself is
        // returned, not a copy.
        if (modifiableItems.containsKey(itemId)) {
            return modifiableItems.get(itemId);
        }

        // isItemModifiable repeats the blacklist and disabled-mod checks, so only items that pass
        // them get a computed cost here.
        if (autoDetectCurios.get() && isItemModifiable(itemId)) {
            if (globalReforge.enabled) {
                return new ReforgeConfig(
                        globalReforge.requiredItem,
                        globalReforge.experienceCost,
                        globalReforge.materialCost
                );
            }
            // Built-in fallback when global reforge is disabled: one diamond and 5 levels, the
            // same as the global section's defaults.
            return new ReforgeConfig("minecraft:diamond", 5, 1);
        }

        return null;
    }

    /**
     * Returns the live map, which is cleared and refilled on every reload rather than replaced.
     */
    public Map<String, ModifierEntry> getModifiers() {
        return modifiers;
    }

    // Weighted random pick over all loaded modifiers.
    public ModifierEntry getRandomModifier() {
        // Picks an entry with chance proportional to its weight. For weights 3, 2 and 1 the total
        // is 6; a roll of 4.2 passes the cumulative sums 3 and then 5, so the second entry in
        // iteration order is chosen.
        double totalWeight = modifiers.values().stream().mapToDouble(entry -> entry.weight).sum();
        double random = Math.random() * totalWeight;
        double currentWeight = 0;

        // Iteration follows HashMap order, so which modifier occupies which span of the range can
        // change when the map's contents change, but each one's share stays proportional to its
        // weight.
        for (ModifierEntry modifier : modifiers.values()) {
            currentWeight += modifier.weight;
            // The comparison is <=, so a roll that lands exactly on a boundary goes to the earlier
            // entry. If every weight is 0, the roll is 0 and the first entry is returned.
            if (random <= currentWeight) {
                return modifier;
            }
        }

        // With no modifiers loaded, the loop does not run and null is returned; otherwise the
        // first entry is the fallback.
        return modifiers.isEmpty() ? null : modifiers.values().iterator().next();
    }

    /**
     * Lookup by id, the key of the modifiers map, not by display name; an unknown id returns null.
     */
    public ModifierEntry getModifier(String id) {
        return modifiers.get(id);
    }

    /**
     * Linear scan with an exact, case-sensitive name match. If two modifiers share a display name,
     * whichever comes first in hash order is returned; null if there is no match.
     */
    public String getModifierIdByName(String name) {
        for (Map.Entry<String, ModifierEntry> entry : modifiers.entrySet()) {
            if (entry.getValue().name.equals(name)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Reads the live config value on every call rather than a copy taken at load.
     */
    public int getModifierBookExperience() {
        return modifierBookExperience.get();
    }

    /**
     * Live read of the display toggle; it does not depend on loadConfig having run.
     */
    public boolean hideModifierAttributes() {
        return hideModifierAttributes.get();
    }

    /**
     * Live read of the tooltip toggle, from the same display section.
     */
    public boolean useModifierTooltip() {
        return useModifierTooltip.get();
    }



    /**
     * Returns the raw list as stored, without the trimming that getDisabledMods applies.
     */
    public List<? extends String> getBlacklistedItems() {
        return blacklistedItems.get();
    }

    /**
     * Live read of the enableCustomTooltip key.
     */
    public boolean isCustomTooltipEnabled() {
        return enableCustomTooltip.get();
    }

    /**
     * Already limited to 0.0 to 1.0 by the range defined for this key.
     */
    public double getModifierApplyProbability() {
        return modifierApplyProbability.get();
    }
}
