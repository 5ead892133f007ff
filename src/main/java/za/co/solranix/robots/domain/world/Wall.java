/*
 * Defines a wall obstacle that covers one cell, because the zero size offset makes the
 * bottom-right corner equal topLeft. Its type label is not overridden here, so it is inherited.
 */
package za.co.solranix.robots.domain.world;

import za.co.solranix.robots.domain.Position;
import za.co.solranix.robots.domain.Robot;

public class Wall extends SquareObstacle {

    private static final int DEFAULT_SIZE = 0;
    private final World world;

    public Wall(Position topLeft, World world) {
        super(topLeft, new Position(topLeft.getX() + DEFAULT_SIZE, topLeft.getY() - DEFAULT_SIZE));
        this.world = world;
    }

    @Override
    public void visit(Robot robot) {
    }
}
