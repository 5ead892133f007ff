/*
 * Declares what the world asks of every obstacle: a type label, corner positions and size, checks
 * for whether a cell or a path is blocked, and a hook for robot visits.
 */
package za.co.solranix.robots.domain.world;

import za.co.solranix.robots.domain.Position;
import za.co.solranix.robots.domain.Robot;

public interface Obstacle {
    String getTypeDescription();
    Position getTopLeftPosition();
    Position getBottomRightPosition();
    int getSize();

    boolean blocksPosition(Position position);
    boolean blocksPath(Position from, Position to);

    void visit(Robot robot);
}
