package fr.torrovio.schema;

import java.util.function.Supplier;

/**
 * A server variable: its name, the factory of its elements, and the value given while nothing is
 * stored. The store reads every variable as a list of custom elements, so the types the schemas
 * give are not kept.
 */
public final class ServerVariableDefinition {
    private final String name;
    private final Supplier<?> elementFactory;
    private final Object defaultValue;

    private ServerVariableDefinition(Builder builder) {
        this.name = builder.name;
        this.elementFactory = builder.elementFactory;
        this.defaultValue = builder.defaultValue;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public String getName() { return name; }
    public Supplier<?> getElementFactory() { return elementFactory; }
    public Object getDefaultValue() { return defaultValue; }

    public static final class Builder {
        private final String name;
        private Supplier<?> elementFactory;
        private Object defaultValue;

        private Builder(String name) {
            this.name = name;
        }

        public Builder type(ServerDataType type) {
            return this;
        }

        public Builder elementType(ServerDataType elementType) {
            return this;
        }

        public Builder elementFactory(Supplier<?> elementFactory) {
            this.elementFactory = elementFactory;
            return this;
        }

        public Builder defaultValue(Object defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public ServerVariableDefinition build() {
            return new ServerVariableDefinition(this);
        }
    }
}
