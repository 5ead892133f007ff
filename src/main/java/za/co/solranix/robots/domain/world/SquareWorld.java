/*
 * A square world holding up to three obstacles, one from each builder, all built once in the
 * constructor in wall, pit, mine order.
 */
package za.co.solranix.robots.domain.world;

import java.util.ArrayList;
import java.util.List;

public class SquareWorld extends World {

    private final List<Obstacle> obstacles = new ArrayList<>();

    public SquareWorld(int size, int visibility,
                       ObstaclesBuilder<Wall> obstacleBuilder, ObstaclesBuilder<Pit> pitsBuilder, ObstaclesBuilder<Mine> minesBuilder) {
        super(size, size);
        this.visibility = visibility;
        // A builder adds nothing when its configuration is none, and an invalid configuration
        // throws IllegalArgumentException out of this constructor.
        obstacleBuilder.build().ifPresent(obstacles::add);
        pitsBuilder.build().ifPresent(obstacles::add);
        minesBuilder.build().ifPresent(obstacles::add);
    }

    @Override
    public List<Obstacle> getObstacles() {
        // Returns the live list itself, not a copy.
        return obstacles;
    }
}
