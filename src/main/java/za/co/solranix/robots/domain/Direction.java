package za.co.solranix.robots.domain;

/**
 * Robot.updateDirection turns by stepping through this declaration order, so reordering the
 * constants changes turning.
 */
public enum Direction {
       NORTH, SOUTH, WEST, EAST
}
