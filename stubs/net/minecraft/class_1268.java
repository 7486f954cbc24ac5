// Stand-in for Minecraft's hand (intermediary class_1268).
package net.minecraft;

public enum class_1268 {
    field_5808
}
