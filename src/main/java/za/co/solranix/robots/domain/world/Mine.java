/*
 * Defines a mine obstacle that covers one cell: with a size offset of zero, the bottom-right
 * corner passed to SquareObstacle equals topLeft, and its type label is MINE.
 */
package za.co.solranix.robots.domain.world;

import za.co.solranix.robots.domain.Position;
import za.co.solranix.robots.domain.Robot;

public class Mine extends SquareObstacle {

    private static final int DEFAULT_SIZE = 0;
    private final World world;

    public Mine(Position topLeft, World world) {
        super(topLeft, new Position(topLeft.getX() + DEFAULT_SIZE, topLeft.getY() - DEFAULT_SIZE));
        this.world = world;
    }

    @Override
    public String getTypeDescription() {
        return "MINE";
    }

    @Override
    public void visit(Robot robot) {
    }
}
