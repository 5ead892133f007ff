package za.co.solranix.robots.domain;

import java.util.Objects;

/**
 * A cell of the world. y grows upward, so a top-left corner holds the smaller x and the larger y.
 */
public class Position {
    private final int x;
    private final int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Both corners are inside, e.g. (-5,5) to (5,-5) holds (5,-5) but not (6,0).
     */
    public boolean isIn(Position topLeft, Position bottomRight) {
        return x >= topLeft.getX() && x <= bottomRight.getX()
                && y <= topLeft.getY() && y >= bottomRight.getY();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Position position = (Position) o;
        return x == position.x && y == position.y;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return "Position{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
