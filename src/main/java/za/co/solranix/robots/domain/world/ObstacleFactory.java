/*
 * Builds one obstacle of type T at a top-left position in a world.
 */
package za.co.solranix.robots.domain.world;

import za.co.solranix.robots.domain.Position;

public interface ObstacleFactory<T extends Obstacle> {
    T build(Position topLeft, World world);
}
