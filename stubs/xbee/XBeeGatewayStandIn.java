/*
 * STAND-IN for the XBee gateway process and its radio (for tests and development; no serial
 * port, no radio). Single-file program, JDK only.
 *
 * It watches the folder filetrigger.dir.tobrick for node discovery requests, files whose
 * tab-separated content is
 *     <address> TAB ND TAB <parameter> TAB <8-char correlation id> TAB <timestamp>
 * and answers each one in the folder filetrigger.dir.frombrick with a file named
 *     COMMAND_ND__<address>__CORR_<correlation id>.txt
 * (written under a temporary dot-name and renamed) holding one properties entry per port or
 * sensor listed in stubs/xbee/modules/<address>.txt:
 *     <n>=<address>_<port> TAB ND TAB <yyyy-MM-dd HH:mm:ss UTC>
 * An ND request is deleted once handled, so it is answered once; a module without a description
 * file gets no answer. Other files in the folder (e.g. output-port commands) are left alone.
 *
 * Usage, from the repository root:
 *     java stubs/xbee/XBeeGatewayStandIn.java [--stop-after SECONDS] [TOBRICK_DIR [FROMBRICK_DIR]]
 * Defaults: var/tobrick/ var/frombrick/ ; without --stop-after it
 * runs until killed.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

public class XBeeGatewayStandIn {

	public static void main(String[] args) throws Exception {
		long stopAfterSeconds = -1;
		List<String> folders = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--stop-after")) {
				stopAfterSeconds = Long.parseLong(args[++i]);
			} else {
				folders.add(args[i]);
			}
		}
		Path tobrick = Paths.get(folders.size() > 0 ? folders.get(0) : "var/tobrick/");
		Path frombrick = Paths.get(folders.size() > 1 ? folders.get(1) : "var/frombrick/");

		long end = stopAfterSeconds < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + stopAfterSeconds * 1000;
		System.out.println("XBeeGatewayStandIn: watching " + tobrick + ", answering into " + frombrick
				+ (stopAfterSeconds < 0 ? "" : ", stopping after " + stopAfterSeconds + " s"));

		Set<Path> notRequests = new HashSet<>();
		while (System.currentTimeMillis() < end) {
			List<Path> files;
			try (Stream<Path> listing = Files.list(tobrick)) {
				files = listing.sorted().toList();
			}
			for (Path file : files) {
				// dot-files are still being written
				if (file.getFileName().toString().startsWith(".") || !Files.isRegularFile(file) || notRequests.contains(file)) {
					continue;
				}
				String[] fields = Files.readString(file, StandardCharsets.UTF_8).trim().split("\t");
				if (fields.length < 4 || !fields[1].equals("ND")) {
					notRequests.add(file);
					continue;
				}
				answer(file, fields, frombrick);
			}
			Thread.sleep(200);
		}
		System.out.println("XBeeGatewayStandIn: stopped");
	}

	private static void answer(Path request, String[] fields, Path frombrick) throws IOException {
		String address = fields[0];
		String correlId = fields[3];
		Files.delete(request);
		System.out.println("XBeeGatewayStandIn: ND request " + request.getFileName() + " for module " + address + ", correlation id " + correlId);

		Path description = Paths.get("stubs/xbee/modules", address + ".txt");
		if (!Files.isRegularFile(description)) {
			System.out.println("XBeeGatewayStandIn: no description " + description + " - not answered");
			return;
		}
		String now = ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		StringBuilder content = new StringBuilder("# ND answer of module " + address + ", correlation id " + correlId + "\n");
		int n = 0;
		for (String line : Files.readAllLines(description, StandardCharsets.UTF_8)) {
			String port = line.trim();
			if (port.isEmpty() || port.startsWith("#")) {
				continue;
			}
			content.append(++n).append('=').append(address).append('_').append(port).append("\tND\t").append(now).append('\n');
		}

		String name = "COMMAND_ND__" + address + "__CORR_" + correlId + ".txt";
		Path temporary = frombrick.resolve("." + name + ".tmp");
		Files.writeString(temporary, content.toString(), StandardCharsets.UTF_8);
		Files.move(temporary, frombrick.resolve(name), StandardCopyOption.ATOMIC_MOVE);
		System.out.println("XBeeGatewayStandIn: answered " + frombrick.resolve(name) + " with " + n + " entries:");
		System.out.print(content);
	}
}
