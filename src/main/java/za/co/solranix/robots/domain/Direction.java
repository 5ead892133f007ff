package za.co.solranix.robots.domain;

/**
 * Robot.updateDirection turns by stepping through this declaration order, clockwise for a right
 * turn, so reordering the constants changes turning.
 */
public enum Direction {
       NORTH, EAST, SOUTH, WEST
}
