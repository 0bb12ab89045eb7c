// Stand-in for Forge's ForgeConfigSpec on night-config: values with defaults, comments, types and ranges.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);

    private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();
    private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
    private CommentedFileConfig config;

    /** Host side, as Forge's config tracker: takes the loaded file, resets each value that is missing, of the
     * wrong type or out of range to its default, writes the comments and saves the file. */
    public void setConfig(CommentedFileConfig config) {
        this.config = config;
        // Only paths the spec defines are checked, so unknown keys stay in the file, unlike Forge,
        // which also removes entries the spec does not define.
        values.forEach((path, value) -> {
            Object raw = config.get(path);
            if (!value.validator.test(raw)) {
                if (raw != null) {
                    LOGGER.warn("Incorrect value {} for {}, correcting to {}", raw, String.join(".", path), value.defaultValue);
                }
                config.set(path, value.defaultValue);
            }
            if (value.comment != null) {
                config.setComment(path, value.comment);
            }
        });
        levelComments.forEach(config::setComment);
        config.save();
    }

    public void save() {
        config.save();
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public Builder push(String path) {
            // The name is one key here; Forge splits a dotted name into several levels.
            currentPath.add(path);
            if (comment != null) {
                spec.levelComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String path, V value) {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.add(path);
            value.spec = spec;
            value.path = fullPath;
            value.comment = comment;
            comment = null;
            spec.values.put(fullPath, value);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(path, new ConfigValue<>(defaultValue, defaultValue.getClass()::isInstance));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(path, new IntValue(defaultValue, raw -> raw instanceof Integer value && value >= min && value <= max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(path, new DoubleValue(defaultValue, raw -> raw instanceof Number value && value.doubleValue() >= min && value.doubleValue() <= max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(path, new ConfigValue<>(defaultValue, raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T object = consumer.apply(this);
            return Pair.of(object, spec);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Predicate<Object> validator;
        ForgeConfigSpec spec;
        List<String> path;
        String comment;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        @Override
        public T get() {
            if (spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            // The file's current entry is read on each call; Forge's ConfigValue caches the value
            // until the config reloads.
            return convert(spec.config.get(path));
        }

        T convert(Object raw) {
            return (T) raw;
        }

        public void set(T value) {
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, Boolean.class::isInstance);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, Predicate<Object> validator) {
            super(defaultValue, validator);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, Predicate<Object> validator) {
            super(defaultValue, validator);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
