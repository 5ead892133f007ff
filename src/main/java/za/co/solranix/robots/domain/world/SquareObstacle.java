package za.co.solranix.robots.domain.world;

import za.co.solranix.robots.domain.Position;

/**
 * An obstacle covering the square from topLeft to bottomRight, both corners included. Subclasses
 * decide what happens to a robot that visits it.
 */
public abstract class SquareObstacle implements Obstacle {
    private final Position topLeft;
    private final Position bottomRight;

    protected SquareObstacle(Position topLeft, Position bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    @Override
    public String getTypeDescription() {
        return "OBSTACLE";
    }

    @Override
    public Position getTopLeftPosition() {
        return topLeft;
    }

    @Override
    public Position getBottomRightPosition() {
        return bottomRight;
    }

    /**
     * The distance from the left to the right side, as the subclasses' DEFAULT_SIZE: 0 for one cell.
     */
    @Override
    public int getSize() {
        return bottomRight.getX() - topLeft.getX();
    }

    @Override
    public boolean blocksPosition(Position position) {
        return position.isIn(topLeft, bottomRight);
    }

    /**
     * Moves run along one row or column, so the path crosses the square exactly when the cells
     * from one end to the other overlap it on both axes.
     */
    @Override
    public boolean blocksPath(Position from, Position to) {
        return Math.min(from.getX(), to.getX()) <= bottomRight.getX()
                && Math.max(from.getX(), to.getX()) >= topLeft.getX()
                && Math.min(from.getY(), to.getY()) <= topLeft.getY()
                && Math.max(from.getY(), to.getY()) >= bottomRight.getY();
    }
}
