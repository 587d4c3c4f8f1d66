package fr.torrovio.schema;

import java.util.function.Supplier;

/**
 * A server variable: its name, its type, the type and factory of its elements, and the value given
 * while nothing is stored.
 */
public final class ServerVariableDefinition {
    private final String name;
    private final ServerDataType type;
    private final ServerDataType elementType;
    private final Supplier<?> elementFactory;
    private final Object defaultValue;

    private ServerVariableDefinition(Builder builder) {
        this.name = builder.name;
        this.type = builder.type;
        this.elementType = builder.elementType;
        this.elementFactory = builder.elementFactory;
        this.defaultValue = builder.defaultValue;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public String getName() { return name; }
    public ServerDataType getType() { return type; }
    public ServerDataType getElementType() { return elementType; }
    public Supplier<?> getElementFactory() { return elementFactory; }
    public Object getDefaultValue() { return defaultValue; }

    public static final class Builder {
        private final String name;
        private ServerDataType type;
        private ServerDataType elementType;
        private Supplier<?> elementFactory;
        private Object defaultValue;

        private Builder(String name) {
            this.name = name;
        }

        public Builder type(ServerDataType type) {
            this.type = type;
            return this;
        }

        public Builder elementType(ServerDataType elementType) {
            this.elementType = elementType;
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
