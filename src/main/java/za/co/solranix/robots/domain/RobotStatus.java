/*
 * Immutable carrier of a robot's reported state that Jackson builds from JSON through the
 * annotated constructor and writes back out through the getters, each JSON key matching a field
 * name.
 */
package za.co.solranix.robots.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The "state" of every OK response: the position as [x, y] and the direction by its enum name.
 */
public class RobotStatus {
    /**
     * Kept as the list passed in, with no copy or size check, so whoever built the list still
     * shares its elements.
     */
    private final List<Integer> position;
    private final String direction;
    private final int shields;
    private final int shots;
    private final String status;

    @JsonCreator
    public RobotStatus(@JsonProperty("position") List<Integer> position,
                       @JsonProperty("direction") String direction,
                       @JsonProperty("shields") int shields,
                       @JsonProperty("shots") int shots,
                       @JsonProperty("status") String status) {
        this.position = position;
        this.direction = direction;
        this.shields = shields;
        this.shots = shots;
        this.status = status;
    }

    public List<Integer> getPosition() {
        return position;
    }

    public String getDirection() {
        return direction;
    }

    public int getShields() {
        return shields;
    }

    public int getShots() {
        return shots;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "RobotStatus{" +
                "position=" + position +
                ", direction='" + direction + '\'' +
                ", shields=" + shields +
                ", shots=" + shots +
                ", status='" + status + '\'' +
                '}';
    }
}
