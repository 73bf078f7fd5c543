/*
 * Runs an S3-compatible server as a separate Java process for the tests, and fills it with zip
 * files built from the shipped assets. start() writes a properties file into a new temp directory,
 * launches the jar, and polls the bucket URL until it returns 200 or the retries run out. put
 * methods write zips straight into the bucket's folder on disk, and the server serves those files
 * as objects. hold and release pause and resume the process with signals. stop() kills the process
 * and deletes the whole store.
 */
package com.miletro.EarthworksAssistant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The documentation bucket for the tests: s3proxy with its filesystem store, started as a child
 * process on the endpoint that res/raw/awsconfiguration.json names, and stopped after.
 */
final class Bucket {
    static final String ENDPOINT = "http://127.0.0.1:9090";
    static final String NAME = "documentation";
    private static final Path SHIPPED = Paths.get("src/main/assets/1.0/en-us");

    private final Path store;
    private final Process process;

    private Bucket(Path store, Process process) {
        this.store = store;
        this.process = process;
    }

    static Bucket start() throws Exception {
        Path store = Files.createTempDirectory("bucket");
        Files.createDirectories(store.resolve(NAME));
        Path properties = store.resolve("s3proxy.properties");
        // With authorization off, anonymous requests are accepted. The filesystem provider keeps
        // each object as a plain file under store/documentation.
        Files.writeString(properties, "s3proxy.endpoint=" + ENDPOINT + "\ns3proxy.authorization=none\n"
                + "jclouds.provider=filesystem\njclouds.filesystem.basedir=" + store + "\n");
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The server runs on the test's own JVM. The jar path can be overridden with the
        // s3proxy.jar system property, and all output goes to the log that the failure message
        // reads.
        Process process = new ProcessBuilder(java, "-jar", System.getProperty("s3proxy.jar", "target/s3proxy.jar"),
                "--properties", properties.toString())
                .redirectErrorStream(true).redirectOutput(store.resolve("s3proxy.log").toFile()).start();
        Bucket bucket = new Bucket(store, process);
        // Polls up to 120 times. Each refused connection waits 250 ms, about 30 seconds in all; a
        // reply other than 200 retries at once.
        for (int i = 0; i < 120; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ENDPOINT + "/" + NAME + "/").openConnection();
                if (connection.getResponseCode() == 200) {
                    return bucket;
                }
            } catch (IOException notYet) {
                Thread.sleep(250);
            }
        }
        bucket.stop();
        throw new IllegalStateException("s3proxy did not start: " + Files.readString(store.resolve("s3proxy.log")));
    }

    void stop() throws IOException {
        process.destroy();
        // Reverse order deletes files before the folders that hold them, because File.delete fails
        // on a folder that is not empty.
        try (Stream<Path> paths = Files.walk(store)) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    /** Holds the bucket's answers back, as a slow network does, until release(). */
    void hold() throws Exception {
        signal("-STOP");
    }

    void release() throws Exception {
        signal("-CONT");
    }

    private void signal(String signal) throws Exception {
        // SIGSTOP freezes the process so its requests hang until SIGCONT. This relies on a kill
        // command on the PATH.
        new ProcessBuilder("kill", signal, Long.toString(process.pid())).inheritIO().start().waitFor();
    }

    /** Puts <version>/<language>.zip, holding <language>/..., made from the shipped version. */
    void putLanguage(String version, String language) throws IOException {
        try (ZipOutputStream zip = zip(version + "/" + language + ".zip"); Stream<Path> files = Files.walk(SHIPPED)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Entry names always use '/', whatever the host separator. For example,
                // Content/Lang/x.htm is stored as <language>/Content/Lang/x.htm.
                add(zip, language + "/" + SHIPPED.relativize(file).toString().replace(File.separatorChar, '/'), Files.readAllBytes(file));
            }
        }
    }

    /** Puts <version>/Content.zip, holding the version's common Content/Images. */
    void putContent(String version) throws IOException {
        try (ZipOutputStream zip = zip(version + "/Content.zip")) {
            add(zip, "Content/Images/machine.png", Files.readAllBytes(Paths.get("src/main/res/drawable/operator_bg.png")));
        }
    }

    void remove(String key) throws IOException {
        // Deletes the object's file; Files.delete throws if it does not exist.
        Files.delete(store.resolve(NAME).resolve(key));
    }

    private ZipOutputStream zip(String key) throws IOException {
        // A key such as 1.0/en-us.zip becomes the file store/documentation/1.0/en-us.zip, and its
        // parent folders are created first.
        File file = store.resolve(NAME).resolve(key).toFile();
        file.getParentFile().mkdirs();
        return new ZipOutputStream(new FileOutputStream(file));
    }

    private static void add(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }
}
