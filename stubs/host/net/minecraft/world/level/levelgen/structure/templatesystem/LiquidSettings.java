// Stand-in del juego (Minecraft 1.21.1): si las plantillas anegan sus bloques al colocarse en agua (sin efecto aquí).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public enum LiquidSettings { IGNORE_WATERLOGGING, APPLY_WATERLOGGING }
