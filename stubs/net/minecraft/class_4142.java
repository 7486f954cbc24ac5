// Stand-in for Minecraft's walk target (intermediary class_4142): only its presence in a brain is read.
package net.minecraft;

public class class_4142 {
}
