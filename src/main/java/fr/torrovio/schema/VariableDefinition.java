package fr.torrovio.schema;

/**
 * A per-player variable: its name and the TypeRegistry name of its values. The store reads every
 * variable as a list of them, so the array flag the schemas give is not kept.
 */
public final class VariableDefinition {
    private final String name;
    private final String typeName;

    private VariableDefinition(String name, String typeName) {
        this.name = name;
        this.typeName = typeName;
    }

    public static Builder builder(String name, String typeName) {
        return new Builder(name, typeName);
    }

    public String getName() { return name; }
    public String getTypeName() { return typeName; }

    public static final class Builder {
        private final String name;
        private final String typeName;

        private Builder(String name, String typeName) {
            this.name = name;
            this.typeName = typeName;
        }

        public Builder array(boolean array) {
            return this;
        }

        public VariableDefinition build() {
            return new VariableDefinition(name, typeName);
        }
    }
}
