/*
 * A square world of the given size with no obstacles, which also replaces the base default
 * visibility with the given one.
 */
package za.co.solranix.robots.domain.world;

import java.util.Collections;
import java.util.List;

public class SquareEmptyWorld extends World {
    public SquareEmptyWorld(int size, int visibility) {
        super(size, size);
        this.visibility = visibility;
    }

    @Override
    public List<Obstacle> getObstacles() {
        return Collections.emptyList();
    }
}
