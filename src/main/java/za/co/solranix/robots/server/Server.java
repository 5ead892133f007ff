/*
 * Command-line entry point that builds one world from picocli options and then serves it over TCP.
 * call builds the world first, choosing the type by size and by whether any obstacle option
 * differs from none. startWorldServer then accepts connections in a loop and gives each socket its
 * own thread, which runs SingleClientServer against the same world. main passes the value call
 * returns to System.exit.
 */
package za.co.solranix.robots.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import picocli.CommandLine;

import za.co.solranix.robots.domain.Position;
import za.co.solranix.robots.domain.world.Mine;
import za.co.solranix.robots.domain.world.ObstacleFactory;
import za.co.solranix.robots.domain.world.ObstaclesBuilder;
import za.co.solranix.robots.domain.world.Pit;
import za.co.solranix.robots.domain.world.SizeOneWorld;
import za.co.solranix.robots.domain.world.SquareEmptyWorld;
import za.co.solranix.robots.domain.world.SquareWorld;
import za.co.solranix.robots.domain.world.Wall;
import za.co.solranix.robots.domain.world.World;

@CommandLine.Command(name = "robots", mixinStandardHelpOptions = true, version = "robots 1.0", description = "Starts the Robots World server." )

public class Server implements Callable<Integer> {
    private static final int DEFAULT_PORT = 5000;

    @CommandLine.Option(names = {"-s", "--size"}, description = "Size of the world as one side of a square grid")
    private int size = 1;

    @CommandLine.Option(names = {"-p", "--port"}, description = "Port to listen for client connections")
    private int port = DEFAULT_PORT;

    @CommandLine.Option(names = {"-o","--obstacle"}, description = "Position of fixed obstacle as [x,y] coordinate in form 'x,y', or 'none' or 'random' ")
    private String obstacle ="none";

    @CommandLine.Option(names={"-pt","--pit"},description="Position of fixed pit as [x,y] coordinate in form 'x,y', or 'none' or 'random' ")
    private String pits ="none";

    @CommandLine.Option(names={"-m","--mine"},description="Position of fixed mine as [x,y] coordinate in form 'x,y', or 'none' or 'random' ")
    private String mines ="none";

    @CommandLine.Option(names={"-v","--visibility"},description="Visibility for robot in nr of steps")
    private int visibility = 10;

    private World world;
    private boolean shuttingDown = false;

    public void startWorldServer() {
        System.out.println("Robot World server running and waiting for client connections on port " + port);

        try {
            // The socket is opened once. If binding the port fails, the outer catch prints the
            // reason and call still returns 0.
            ServerSocket serverSocket = new ServerSocket(port);
            while (!shuttingDown) {
                try {
                    // Blocks until a client connects; a failed accept is printed and the loop
                    // waits for the next client.
                    Socket socket = serverSocket.accept();
                    System.out.println(" > Client connection: " + socket);
                    // Every handler gets the same world, so robots from all clients share its
                    // cells. An IOException from the SingleClientServer constructor is caught by
                    // the catch below.
                    Runnable r = new SingleClientServer(socket, world);
                    Thread task = new Thread(r);
                    task.start();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IOException e) {
            System.err.println("There was a problem starting the server: " + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public Integer call() throws Exception {
        System.out.println("* Creating World.. [size: "+this.size+" x "+this.size+", obstacles: " + this.obstacle + ", pits: " + this.pits + ", mines: "+ this.mines + ", visibility: "+this.visibility+"]");

        //we create the world here
        if (this.size <= 1) {
            // Chosen for size 1 or less, whatever the obstacle, pit and mine options say.
            world = new SizeOneWorld();
        } else if ("none".equalsIgnoreCase(this.obstacle) && "none".equalsIgnoreCase(this.pits) && "none".equalsIgnoreCase(this.mines)) {
            // Reached only when all three options are none, compared ignoring case. Any other
            // value, including malformed coordinates, goes to SquareWorld, whose builders validate
            // it.
            world = new SquareEmptyWorld(this.size, this.visibility);
        } else {
            // the builders need the world's bounds before the obstacle world itself exists
            World bounds = new SquareEmptyWorld(this.size, this.visibility);

            // Each factory wraps the matching obstacle constructor. Because each builder passes
            // its own world on, the obstacles built hold the bounds world rather than the
            // SquareWorld that ends up containing them.
            world = new SquareWorld(this.size, this.visibility, new ObstaclesBuilder<>(this.obstacle, bounds, new ObstacleFactory<Wall>() {
                @Override
                public Wall build(Position topLeft, World world) {
                    return new Wall(topLeft, world);
                }

            }), new ObstaclesBuilder<Pit>(this.pits, bounds, new ObstacleFactory<Pit>() {
                @Override
                public Pit build(Position topLeft, World world) {
                    return new Pit(topLeft, world);
                }
            }), new ObstaclesBuilder<Mine>(this.mines, bounds, new ObstacleFactory<Mine>() {
                @Override
                public Mine build(Position topLeft, World world) {
                    return new Mine(topLeft, world);
                }
            }));
        }

        System.out.println("* Initialized World");

        // Returns only after the accept loop ends or the socket could not be opened.
        startWorldServer();
        return 0;
    }

    public static void main(String[] args) {
        // picocli fills the option fields from args, runs call, and turns its result or a thrown
        // exception into the exit code.
        int exitCode = new CommandLine(new Server()).execute(args);
        System.exit(exitCode);
    }
}
