// Stand-in for the app's backend server: the command that starts it and keeps it running.
package stubserver;

import java.nio.file.Path;

/** {@code java stubserver.Main [dir [httpsPort [httpPort]]]}: dir holds seed.json and server.p12 (default stubs/server or -Dstub.dir). */
public final class Main {
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0] : System.getProperty("stub.dir", "stubs/server"));
        int https = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stub.httpsPort", 443);
        int http = args.length > 2 ? Integer.parseInt(args[2]) : Integer.getInteger("stub.httpPort", 80);
        StubServer s = StubServer.start(dir, https, http);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server listening on 127.0.0.1 ports " + s.ports() + " (" + s.base + ")");
        System.out.flush();
        Thread.currentThread().join();
    }
}
