package fr.torrovio.api;

import com.google.gson.JsonObject;

/**
 * A value the server store keeps as JSON. fromJson fills an instance made by its no-argument
 * factory.
 */
public interface IJsonSerializable {
    JsonObject toJson();

    void fromJson(JsonObject json);
}
