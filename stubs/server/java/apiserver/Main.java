package apiserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the replacement API server: java apiserver.Main [port] [seed.json]. Port 0 (the default)
 * takes any free port; the seed defaults to stubs/server/seed.json. Prints the bound address.
 */
public final class Main {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        if (!Files.exists(seed)) {
            System.err.println("seed file not found: " + seed.toAbsolutePath());
            System.exit(2);
        }
        ApiServer server = new ApiServer(seed).start(port);
        System.out.println("API server listening on " + server.getBaseUrl());
    }
}
