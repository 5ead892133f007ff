/*
 * Serves one client connection on its own thread: it reads one JSON command per line, runs it
 * against the shared world and writes one JSON reply line. It also acts as the RobotStatusListener
 * passed to each command. Commands call back into it to fill per-request state, namely the reply
 * message and the viewed objects, and to record which robots this client launched. When the read
 * loop ends, the streams are closed and those robots are removed from the world.
 */
package za.co.solranix.robots.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.solranix.robots.domain.Robot;
import za.co.solranix.robots.domain.RobotStatusListener;
import za.co.solranix.robots.domain.commands.Command;
import za.co.solranix.robots.domain.commands.CommandResult;
import za.co.solranix.robots.domain.world.ViewableObject;
import za.co.solranix.robots.domain.world.World;

public class SingleClientServer implements Runnable, RobotStatusListener {
    /**
     * One mapper serves every client handler, both for parsing requests and for writing replies.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    private final World world;
    /**
     * Holds the robots launched through this connection that have not died; closeQuietly removes
     * them from the world.
     */
    private Set<Robot> launchedRobots = new HashSet<>();
    private final BufferedReader in;
    private final PrintStream out;
    private final String clientMachine;
    /**
     * Holds the message for the current reply: "Done" after an update, or the command's error
     * text. It is cleared before each command.
     */
    private String previousCommandMessage;
    /**
     * Reset to empty before each command so that objects seen earlier never appear in later
     * replies.
     */
    private Set<ViewableObject> activeRobotViewableObjects;

    public SingleClientServer(Socket socket, World world) throws IOException {
        this.world = world;
        // Host and port label used to prefix every log line for this connection.
        clientMachine = socket.getInetAddress().getHostName() + ":" + socket.getPort();
        System.out.println(" > Connection from " + clientMachine);
        this.out = new PrintStream(socket.getOutputStream());
        this.in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        System.out.println("[" + clientMachine + "] > Waiting for client...");
    }

    @Override
    public void run() {
        try {
            boolean mustExit = false;
            String messageFromClient;
            // Stops when a handler asks to exit or the client closes its end, at which point
            // readLine returns null.
            while (!mustExit && (messageFromClient = in.readLine()) != null) {
                System.out.println("[" + clientMachine + "] >> Message received: " + messageFromClient);
                mustExit = handleMessage(messageFromClient);

            }
        } catch (IOException ex) {
            // A read failure such as a reset connection ends the session in the same way as a
            // normal disconnect.
            System.out.println("[" + clientMachine + "] > Shutting down single client server");
        } finally {
            // Runs on every way out of the loop, closing the streams and releasing this client's
            // robots.
            closeQuietly();
        }

    }


    private boolean handleMessage(String message) {
        try {
            // Parsing comes first: a JSON error gives Invalid Request, and an unknown command word
            // makes createCommand throw IllegalArgumentException, which gives Unsupported command.
            Command command = OBJECT_MAPPER.readValue(message, WorldCommandMapper.class).createCommand();
            // Cleared before execute so that the callbacks fired during execute start from fresh
            // state.
            previousCommandMessage = null;
            activeRobotViewableObjects = Collections.emptySet();
            try {
                CommandResult result = command.execute(world, this);
                switch (result) {
                    case OK:
                        // If no active robot has exactly this name, for example after it died, no
                        // reply line is written for this command.
                        world.getRobot(command.getRobotName()).ifPresent(robot -> {
                            this.sendOKResponse(robot, Map.of(
                                    "position", List.of(
                                            robot.getCurrentPosition().getX(),
                                            robot.getCurrentPosition().getY()
                                    )
                            ));
                        });
                        return false;
                    case ERROR:
                        return this.createErrorResponse("Error while executing command");
                    case ERROR_DUPLICATE:
                        return this.createErrorResponse("Too many of you in this world");
                    case ERROR_NO_SPACE:
                        return this.createErrorResponse("No more space in this world");
                    case ERROR_NOT_EXIST:
                        return this.createErrorResponse("Robot does not exist");
                    // Returning true ends the read loop, which then closes the connection and
                    // removes this client's robots.
                    case EXIT_SERVER:
                        return true;
                }
                // Reached only for a result that none of the cases above handles.
                return this.createErrorResponse("Unsupported command");
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException thrown during execution is reported as Unsupported
                // command, not with its own message.
                return this.createErrorResponse("Unsupported command");
            }
        } catch (JsonProcessingException e) {
            System.err.println("[" + clientMachine + "] >> Could not process message!");
            e.printStackTrace();
            return this.createErrorResponse("Invalid Request");

        } catch (IllegalArgumentException e) {
            // Comes from createCommand rejecting an unknown command word.
            return this.createErrorResponse("Unsupported command");
        }
    }

    private void sendOKResponse(Robot robot, Map<String, Object> dataParams) {
        try {
            // Copied because Map.of is immutable and more keys are added below.
            Map<String, Object> data = new HashMap<>(dataParams);
            if (previousCommandMessage != null) {
                // The message key appears only when a callback set a message during this command.
                data.put("message", previousCommandMessage);
            }
            // The objects key is included in every OK reply and stays empty unless
            // notifyRobotViewUpdated fired during this command.
            data.put("objects", this.activeRobotViewableObjects);
            data.put("visibility", world.getVisibility());
            // This form also carries the robot's state, while error replies use the two-argument
            // form without it.
            WorldResponse response = new WorldResponse("OK", data, robot.getState());
            System.out.println("[" + clientMachine + "] << Response: " + response);

            // Writes one JSON object per line, mirroring how requests are read.
            this.out.println(OBJECT_MAPPER.writeValueAsString(response));
        } catch (JsonProcessingException e) {
            // A serialization failure is only logged, so the client gets no reply for that
            // command.
            System.err.println("[" + clientMachine + "] !! Could not build response: " + e.getMessage());
        }
    }

    private boolean createErrorResponse(String errorMessage) {
        try {
            WorldResponse response = new WorldResponse("ERROR", Map.of(
                    "message", errorMessage
            ));
            System.out.println("[" + clientMachine + "] << Response: " + response);
            this.out.println(OBJECT_MAPPER.writeValueAsString(response));
        } catch (JsonProcessingException e) {
            System.err.println("[" + clientMachine + "] !! Could not build error response for message: " + errorMessage);
        }
        // Returns false so that an error never ends the session.
        return false;
    }

    private void closeQuietly() {
        try {
            this.in.close();
            this.out.close();
            // Each robot this client launched that has not died is taken out of the shared world,
            // which frees its cell for other launches.
            if (!launchedRobots.isEmpty()) {
                launchedRobots.forEach(robot -> {
                    System.out.println("[" + clientMachine + "] * Client disconnected: Removing robot: " + robot);
                    world.deactivateRobot(robot);
                });
            }
            System.out.println("[" + clientMachine + "] * Client connection closed.");
        } catch (IOException ignored) {
        }
    }

    @Override
    public void notifyRobotLaunched(Robot robot) {
        // Records ownership so the robot is removed when this connection closes.
        launchedRobots.add(robot);
    }

    @Override
    public void notifyRobotUpdated(Robot robot) {
        // Whichever of this callback and notifyRobotCommandError fires last during a command
        // decides the reply message.
        previousCommandMessage = "Done";
    }

    @Override
    public void notifyRobotViewUpdated(Set<ViewableObject> objects) {
        // Replaces the previous set rather than merging, so only the last view reported during a
        // command reaches the reply.
        this.activeRobotViewableObjects = objects;
    }

    @Override
    public void notifyRobotDied(Robot robot) {
        // A dead robot is dropped from ownership so that closeQuietly does not deactivate it.
        launchedRobots.remove(robot);
    }

    @Override
    public void notifyRobotCommandError(String errorMessage) {
        previousCommandMessage = errorMessage;
    }




}
