// Réplica de MCA: qué hace un aldeano con su movimiento (pasear, quedarse, seguir).
package net.conczin.mca.entity.ai;

public enum MoveState { MOVE, STAY, FOLLOW }
