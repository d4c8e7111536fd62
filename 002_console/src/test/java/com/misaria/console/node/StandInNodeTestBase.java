package com.misaria.console.node;

import com.misaria.console.runner.impl.ControlCommandRunner;
import com.misaria.stubs.node.StandInNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.misaria.console.command.result.printer.types.CommandOutputPrinterType.PLAIN_TEXT;

/**
 * The console of the example working directory against the node's stand-in, started in this JVM on a
 * free port. The JVM runs in a copy of stubs/node/main (see pom.xml), where the stand-in finds its
 * configuration and, beside it, the application folder holding microservices alpha and beta (stopped).
 * The repository holds the zips alpha, beta and gamma, each with one folder of its name.
 */
abstract class StandInNodeTestBase {

    static final Path BASEDIR = Paths.get(System.getProperty("basedir"));
    static final Path APPLICATION = Paths.get("..", "application").toAbsolutePath().normalize();

    @TempDir
    static Path repository;

    StandInNode node;
    Thread nodeThread;
    int port;
    ControlCommandRunner console;

    static String configuration(String name) {
        return "PROPERTIES:\n  version: '1.0-" + name + "'\n  jvmOptions1: -Dapp.name=" + name + "\n";
    }

    @BeforeAll
    static void zipMicroservices() throws IOException {
        for (String name : new String[]{"alpha", "beta", "gamma"}) {
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(repository.resolve(name + ".zip")))) {
                zip.putNextEntry(new ZipEntry(name + "/configuration.yml"));
                zip.write(configuration(name).getBytes());
            }
        }
    }

    @BeforeEach
    void startNode() throws IOException {
        // the node starts on a plain socket below, so it asks its peers over plain sockets too
        Files.writeString(Paths.get("configuration", "main.yml"),
                Files.readString(BASEDIR.resolve("../stubs/node/main/configuration/main.yml")).replace("isSSL: true", "isSSL: false"));
        if (Files.exists(APPLICATION)) {
            try (var paths = Files.walk(APPLICATION)) {
                paths.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
            }
        }
        for (String name : new String[]{"alpha", "beta"}) {
            Files.createDirectories(APPLICATION.resolve(name));
            Files.writeString(APPLICATION.resolve(name).resolve("configuration.yml"), configuration(name));
        }
        Files.createDirectories(Paths.get("..", "temp"));
        start(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        console = console(controlYml(port, false));
    }

    @AfterEach
    void stopNode() {
        node.stop();
    }

    void start(ServerSocket serverSocket) {
        port = serverSocket.getLocalPort();
        node = new StandInNode(serverSocket);
        nodeThread = new Thread(node::run);
        nodeThread.start();
    }

    /** The example's control.yml, pointed at the node's port and at this test's repository and temp folders. */
    static String controlYml(int port, boolean ssl) throws IOException {
        return Files.readString(BASEDIR.resolve("example/control/configuration/control.yml"))
                .replace("isSSL: true\n  address: 127.0.0.1\n  transmissionPort: 9096",
                        "isSSL: " + ssl + "\n  address: 127.0.0.1\n  transmissionPort: " + port)
                .replace("path: repository", "path: " + repository)
                .replace("directory: control/temp", "directory: " + Files.createDirectories(repository.resolve("temp")));
    }

    static ControlCommandRunner console(String controlYml) throws IOException {
        Path file = Files.writeString(Files.createTempFile(repository, "control", ".yml"), controlYml);
        return new ControlCommandRunner(BASEDIR.resolve("example").toString(), file.toString());
    }

    String run(String line) {
        return console.runCommand(line, PLAIN_TEXT);
    }
}
