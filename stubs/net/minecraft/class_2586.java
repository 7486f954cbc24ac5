// Stand-in for Minecraft's block entity (intermediary class_2586).
package net.minecraft;

public class class_2586 {
}
