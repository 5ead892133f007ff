/*
 * Each test passes options such as world size -s, obstacle -o, pit -pt, mine -m and visibility -v,
 * lets startServer add the port, then reads the result, data and state parts of each reply.
 * startServer returns only once the port accepts connections, so a Client can connect right after
 * it. Tests that open two clients on one port check that all connections share a single world.
 */
package za.co.solranix.robots.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import picocli.CommandLine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each test starts its own Server as main does, on a free loopback port, and talks to it over
 * sockets one JSON line at a time.
 */
class ServerTest {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static int startServer(String... options) throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        List<String> args = new ArrayList<>(List.of(options));
        args.addAll(List.of("-p", String.valueOf(port)));
        // The server runs on its own thread so the test can keep talking to it; as a daemon it
        // does not keep the JVM alive.
        Thread server = new Thread(() -> new CommandLine(new Server()).execute(args.toArray(new String[0])));
        server.setDaemon(true);
        server.start();
        // Polls up to 100 times, 50 ms apart, so about five seconds, until a connection succeeds;
        // that connection is closed straight away.
        for (int tries = 0; tries < 100; tries++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return port;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("server did not start");
    }

    private static class Client implements AutoCloseable {
        private final Socket socket;
        private final BufferedReader in;
        private final PrintStream out;

        Client(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            // A reply that never comes fails the test after five seconds instead of hanging it.
            socket.setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // Autoflush sends each println at once; without it readLine would wait for a reply to
            // a request still in the buffer.
            out = new PrintStream(socket.getOutputStream(), true);
        }

        String sendLine(String line) throws IOException {
            out.println(line);
            // readLine gives null once the server has closed the connection, which the quit test
            // relies on.
            return in.readLine();
        }

        JsonNode send(String robot, String command, String... arguments) throws IOException {
            String request = MAPPER.writeValueAsString(new WorldCommandMapper(robot, command, List.of(arguments)));
            return MAPPER.readTree(sendLine(request));
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    /**
     * path yields a missing node rather than null, so a reply without data.message gives an empty
     * string instead of throwing.
     */
    private static String message(JsonNode response) {
        return response.path("data").path("message").asText();
    }

    /**
     * True when any entry of data.objects matches type, direction and distance together; a reply
     * with no objects array matches nothing.
     */
    private static boolean sees(JsonNode look, String type, String direction, int distance) {
        for (JsonNode object : look.path("data").path("objects")) {
            if (object.path("type").asText().equals(type) && object.path("direction").asText().equals(direction)
                    && object.path("distance").asInt() == distance) {
                return true;
            }
        }
        return false;
    }

    @Test
    void malformedObstaclePositionStopsTheStart() {
        // "3" is not an x,y pair, so building the obstacle fails and execute returns a non-zero
        // exit code instead of serving.
        assertNotEquals(0, new CommandLine(new Server()).execute("-s", "10", "-o", "3", "-p", "0"));
    }

    @Test
    void launchPlacesFirstRobotAtCentreAndRefusesDuplicatesAndFullWorld() throws Exception {
        // With default options the world is a single cell at (0,0), so HAL takes it and the third
        // launch finds no room.
        try (Client client = new Client(startServer())) {
            JsonNode launched = client.send("HAL", "launch");
            assertEquals("OK", launched.path("result").asText());
            assertEquals("[0,0]", launched.path("data").path("position").toString());
            assertEquals(1, launched.path("data").path("visibility").asInt());
            assertTrue(launched.path("data").path("objects").isArray());
            assertEquals("[0,0]", launched.path("state").path("position").toString());
            assertEquals("NORTH", launched.path("state").path("direction").asText());

            // "hal" differs from HAL only in case and is still refused, so robot names clash
            // regardless of case.
            assertEquals("Too many of you in this world", message(client.send("hal", "launch")));
            assertEquals("No more space in this world", message(client.send("R2", "launch")));
        }
    }

    @Test
    void launchFindsAFreeCellWhenAnObstacleStandsAtTheCentre() throws Exception {
        // With the centre taken by the obstacle, launch picks another free cell, here the
        // bottom-left corner (-5,-5).
        try (Client client = new Client(startServer("-s", "10", "-o", "0,0"))) {
            assertEquals("[-5,-5]", client.send("HAL", "launch").path("data").path("position").toString());
        }
    }

    @Test
    void forwardMovesOrReportsObstructionEdgeAndBadSteps() throws Exception {
        try (Client client = new Client(startServer("-s", "10", "-o", "0,3"))) {
            client.send("HAL", "launch");
            // HAL starts at (0,0) facing NORTH with the obstacle at (0,3): moves ending on it or
            // passing it are refused and HAL stays put.
            assertEquals("Obstructed", message(client.send("HAL", "forward", "3")));
            assertEquals("Obstructed", message(client.send("HAL", "forward", "5")));
            JsonNode moved = client.send("HAL", "forward", "2");
            assertEquals("Done", message(moved));
            assertEquals("[0,2]", moved.path("data").path("position").toString());
            client.send("HAL", "turn", "right");
            // Facing EAST from (0,2), five steps reach the edge at x = 5; one more is refused and
            // the position stays [5,2].
            client.send("HAL", "forward", "5");
            JsonNode atEdge = client.send("HAL", "forward", "1");
            assertEquals("At the EAST edge", message(atEdge));
            assertEquals("[5,2]", atEdge.path("state").path("position").toString());
            // A step count that is not a number, a missing one and a request with no arguments
            // field at all each give the generic execution error.
            assertEquals("Error while executing command", message(client.send("HAL", "forward", "x")));
            assertEquals("Error while executing command", message(client.send("HAL", "forward")));
            assertEquals("Error while executing command",
                    message(MAPPER.readTree(client.sendLine("{\"robot\":\"HAL\",\"command\":\"forward\"}"))));
        }
    }

    @Test
    void turnStepsClockwiseForRightAndBackForLeft() throws Exception {
        try (Client client = new Client(startServer("-s", "10"))) {
            client.send("HAL", "launch");
            List<String> seen = new ArrayList<>();
            // Each right turn moves one step clockwise from NORTH, so four of them come back to
            // NORTH; a left turn then steps back to WEST.
            for (int turn = 0; turn < 4; turn++) {
                JsonNode turned = client.send("HAL", "turn", "right");
                assertEquals("Done", message(turned));
                seen.add(turned.path("state").path("direction").asText());
            }
            assertEquals(List.of("EAST", "SOUTH", "WEST", "NORTH"), seen);
            assertEquals("WEST", client.send("HAL", "turn", "left").path("state").path("direction").asText());
            assertEquals("Error while executing command", message(client.send("HAL", "turn", "around")));
            assertEquals("Error while executing command", message(client.send("HAL", "turn")));
            // R2 was never launched; the argument is valid, so the lookup is reached and reports
            // the missing robot.
            assertEquals("Robot does not exist", message(client.send("R2", "turn", "left")));
        }
    }

    @Test
    void lookReportsEdgesObstaclesPitsAndMinesWithDirectionAndDistance() throws Exception {
        try (Client client = new Client(startServer("-s", "10", "-o", "0,3", "-pt", "2,0", "-m", "-2,0", "-v", "10"))) {
            client.send("HAL", "launch");
            JsonNode look = client.send("HAL", "look");
            // Seven objects: the obstacle 3 north, the pit 2 east, the mine 2 west and four edges,
            // each 5 cells from the centre.
            assertEquals(7, look.path("data").path("objects").size());
            assertTrue(sees(look, "OBSTACLE", "NORTH", 3));
            assertTrue(sees(look, "PIT", "EAST", 2));
            assertTrue(sees(look, "MINE", "WEST", 2));
            for (String direction : List.of("NORTH", "EAST", "SOUTH", "WEST")) {
                assertTrue(sees(look, "EDGE", direction, 5), direction);
            }
        }
        try (Client client = new Client(startServer())) {
            client.send("HAL", "launch");
            JsonNode look = client.send("HAL", "look");
            for (String direction : List.of("NORTH", "EAST", "SOUTH", "WEST")) {
                assertTrue(sees(look, "EDGE", direction, 0), direction);
            }
        }
    }

    @Test
    void stateGivesPositionAndDirection() throws Exception {
        try (Client client = new Client(startServer("-s", "10"))) {
            client.send("HAL", "launch");
            // A negative count moves the robot backwards, from (0,0) to (0,-4), while it keeps
            // facing NORTH.
            client.send("HAL", "forward", "-4");
            JsonNode state = client.send("HAL", "state");
            assertEquals("OK", state.path("result").asText());
            assertEquals("[0,-4]", state.path("state").path("position").toString());
            assertEquals("NORTH", state.path("state").path("direction").asText());
        }
    }

    @Test
    void quitEndsTheSessionAndTakesTheRobotOutOfTheWorld() throws Exception {
        int port = startServer("-s", "10");
        try (Client client = new Client(port); Client other = new Client(port)) {
            client.send("HAL", "launch");
            // quit gets no reply line: the server closes the connection.
            assertNull(client.sendLine("{\"robot\":\"HAL\",\"command\":\"quit\",\"arguments\":[]}"));
            // The name HAL is free again on another connection, and the centre cell it held is
            // free too.
            assertEquals("[0,0]", other.send("HAL", "launch").path("data").path("position").toString());
        }
    }

    @Test
    void mistakesGetTheirErrorMessages() throws Exception {
        try (Client client = new Client(startServer())) {
            assertEquals("Robot does not exist", message(client.send("HAL", "state")));
            assertEquals("Robot does not exist", message(client.send("HAL", "forward", "1")));
            assertEquals("Unsupported command", message(client.send("HAL", "fly")));
            JsonNode invalid = MAPPER.readTree(client.sendLine("not json"));
            assertEquals("ERROR", invalid.path("result").asText());
            assertEquals("Invalid Request", message(invalid));
        }
    }

    @Test
    void clientsShareOneWorldAndTheirRobotsLeaveWhenTheyDisconnect() throws Exception {
        // A 20-sized world leaves room for HAL to move five cells north and for R2 to launch at
        // the vacated centre.
        int port = startServer("-s", "20");
        try (Client second = new Client(port)) {
            try (Client first = new Client(port)) {
                first.send("HAL", "launch");
                first.send("HAL", "forward", "5");
                assertEquals("[0,0]", second.send("R2", "launch").path("data").path("position").toString());
                assertTrue(sees(second.send("R2", "look"), "ROBOT", "NORTH", 5));
            }
            // Closing the first client makes the server drop HAL; the pause gives it time to
            // notice, after which HAL is gone and its name free.
            Thread.sleep(300);
            assertFalse(sees(second.send("R2", "look"), "ROBOT", "NORTH", 5));
            assertEquals("OK", second.send("HAL", "launch").path("result").asText());
        }
    }
}
