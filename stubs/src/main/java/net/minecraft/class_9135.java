// Stand-in for Minecraft's PacketCodecs (class_9135): the int, boolean and string codecs.
package net.minecraft;

public final class class_9135 {
    private class_9135() {}

    public static final class_9139<class_9129, Integer> field_49675 = new class_9139<>() {
        @Override public Integer decode(class_9129 buf) { return buf.readInt(); }
        @Override public void encode(class_9129 buf, Integer value) { buf.method_53002(value); }
    };

    public static final class_9139<class_9129, Boolean> field_48547 = new class_9139<>() {
        @Override public Boolean decode(class_9129 buf) { return buf.readBoolean(); }
        @Override public void encode(class_9129 buf, Boolean value) { buf.method_52964(value); }
    };

    /**
     * Unlike the game's string codec, this one enforces no 32767-character limit.
     */
    public static final class_9139<class_9129, String> field_48554 = new class_9139<>() {
        @Override public String decode(class_9129 buf) { return buf.method_19772(); }
        @Override public void encode(class_9129 buf, String value) { buf.method_10814(value); }
    };
}
