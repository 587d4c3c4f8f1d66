package fr.torrovio.schema;

/**
 * Kinds of server variable: a list, whose elements are custom data built by the element factory.
 */
public enum ServerDataType {
    LIST,
    CUSTOM
}
