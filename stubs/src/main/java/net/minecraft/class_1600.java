// Stand-in for Minecraft 1.6.4's game class (intermediary class_1600); only its type is used.
package net.minecraft;

public class class_1600 {
}
