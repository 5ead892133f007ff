/*
 * Turns one configuration string into at most one obstacle and hands construction to the factory.
 * "none" gives an empty result, and "random" picks both coordinates inside the world's x range.
 * Any other text must be "x,y" integers, or IllegalArgumentException is thrown.
 */
package za.co.solranix.robots.domain.world;

import java.security.SecureRandom;
import java.util.Optional;
import java.util.Random;

import za.co.solranix.robots.domain.Position;

public class ObstaclesBuilder<T extends Obstacle> {

    private static final Random RANDOM = new SecureRandom();
    private final String configuration;
    private final World world;
    private final ObstacleFactory<T> factory;

    public ObstaclesBuilder(String configuration, World world, ObstacleFactory<T> factory) {
        this.configuration = configuration;
        this.world = world;
        this.factory = factory;
    }

    /**
     * Draws from minimumX inclusive to maximumX exclusive, and it is also used for y. For a size-5
     * world x spans -2..2, so nextInt(4) plus -2 gives -2..1.
     */
    private int getRandomCoordinate() {
        return RANDOM.nextInt(world.maximumX() - world.minimumX()) + world.minimumX();
    }

    public Optional<T> build() {
        if ("none".equalsIgnoreCase(configuration)) {
            return Optional.empty();
        }
        if ("random".equalsIgnoreCase(configuration)) {
            return Optional.of(factory.build(
                    new Position(getRandomCoordinate(), getRandomCoordinate()), world
            ));
        }
        // Text with no comma, such as "3", is rejected here before any parsing is tried.
        if (configuration.isBlank() || !configuration.contains(",")) {
            throw new IllegalArgumentException("Invalid obstacle argument");
        }
        try {
            // Only the first two parts are read, so "3,4,9" builds at (3,4). Non-numeric parts
            // such as "a,4" or " 3,4" fall to the catch below.
            String[] positionStr = configuration.split(",");
            int x = Integer.parseInt(positionStr[0]);
            int y = Integer.parseInt(positionStr[1]);
            return Optional.of(factory.build(new Position(x, y), this.world));

        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Invalid obstacle argument - expected integer coordinates");
        }
    }
}
