package fr.torrovio.schema;

/**
 * A per-player variable: its name, the TypeRegistry name of its values, and whether it holds a
 * list of them.
 */
public final class VariableDefinition {
    private final String name;
    private final String typeName;
    private final boolean array;

    private VariableDefinition(String name, String typeName, boolean array) {
        this.name = name;
        this.typeName = typeName;
        this.array = array;
    }

    public static Builder builder(String name, String typeName) {
        return new Builder(name, typeName);
    }

    public String getName() { return name; }
    public String getTypeName() { return typeName; }
    public boolean isArray() { return array; }

    public static final class Builder {
        private final String name;
        private final String typeName;
        private boolean array;

        private Builder(String name, String typeName) {
            this.name = name;
            this.typeName = typeName;
        }

        public Builder array(boolean array) {
            this.array = array;
            return this;
        }

        public VariableDefinition build() {
            return new VariableDefinition(name, typeName, array);
        }
    }
}
