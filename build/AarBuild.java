import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Run by the Maven build: Maven puts no AAR on a class path, so this writes each AAR's classes
 * (classes.jar and libs/*.jar) into a class folder. With "main" it also compiles the app's and
 * the AARs' resources with aapt into R classes and a resource apk, and writes the file through
 * which Robolectric finds them.
 * Arguments: main|test, the project folder.
 */
public class AarBuild {
	/**
	 * Captures the first package attribute in a manifest, stopping at the next double quote;
	 * package="a.b" gives a.b.
	 */
	static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

	public static void main(String[] args) throws Exception {
		// Any first argument other than main counts as test: classes then go to test-classes, and
		// aapt never runs.
		boolean main = args[0].equals("main");
		Path base = Paths.get(args[1]);
		Path target = base.resolve("target");
		Path classes = target.resolve(main ? "classes" : "test-classes");
		// The app's own manifest and res folder come first, and each AAR's res folder is appended
		// later with another -S. --auto-add-overlay lets those later folders add resources the app
		// lacks. -m with -J makes aapt write R.java under generated-sources/r, and -F names the
		// resource apk it writes.
		List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
				"-M", base.resolve("src/main/AndroidManifest.xml").toString(),
				"-I", "/usr/share/android-framework-res/framework-res.apk",
				"-F", target.resolve("resources.ap_").toString(),
				"-J", target.resolve("generated-sources/r").toString(),
				"-S", base.resolve("src/main/res").toString()));
		// A TreeSet keeps the --extra-packages list sorted and keeps a package named by two AARs
		// only once.
		TreeSet<String> packages = new TreeSet<>();
		Path aars = target.resolve(main ? "aars" : "test-aars");
		List<Path> files = new ArrayList<>();
		if (Files.isDirectory(aars)) {
			try (var list = Files.list(aars)) {
				// Sorting fixes the order of unpacking and of the -S folders. When two jars hold
				// the same class path, the later file in name order wins, because copy replaces.
				list.sorted().forEach(files::add);
			}
		}
		for (Path aar : files) {
			// lib-1.0.aar gives lib-1.0, the folder under target/aar-res that this AAR's res/
			// entries go to.
			String name = aar.getFileName().toString().replace(".aar", "");
			Path res = target.resolve("aar-res").resolve(name);
			boolean hasRes = false;
			// rTxt stays empty and pkg stays null when the AAR has no R.txt or no package
			// attribute.
			String rTxt = "", pkg = null;
			try (ZipFile zip = new ZipFile(aar.toFile())) {
				for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = e.nextElement();
					String path = entry.getName();
					if (entry.isDirectory())
						continue;
					// The jar's entries are copied out, not the jar itself, because a class folder
					// holds class files.
					if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
						unjar(zip.getInputStream(entry), classes);
					} else if (main && path.startsWith("res/")) {
						hasRes = true;
						// The entry path keeps its res/ prefix, so files land in
						// aar-res/<name>/res, which is the folder passed to aapt below.
						copy(zip.getInputStream(entry), res.resolve(path));
					} else if (path.equals("R.txt")) {
						// The text is trimmed, so an R.txt holding only whitespace counts as empty
						// in the check below.
						rTxt = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8).trim();
					} else if (path.equals("AndroidManifest.xml")) {
						Matcher m = PACKAGE.matcher(new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
						pkg = m.find() ? m.group(1) : null;
					}
				}
			}
			// Only the libraries that have resources, or that refer to their dependencies' ones, get an R class.
			if (pkg != null && (hasRes || !rTxt.isEmpty()))
				packages.add(pkg);
			if (hasRes) {
				aapt.add("-S");
				aapt.add(res.resolve("res").toString());
			}
		}
		// Test mode needs only the unpacked classes, so it ends here without resources or config.
		if (!main)
			return;
		aapt.add("--extra-packages");
		// Packages are joined by colons, e.g. a.b:c.d; aapt writes an R class into each of them as
		// well as into the manifest's package.
		aapt.add(String.join(":", packages));
		// The R output folder is made before the run, so it exists even in a fresh target.
		Files.createDirectories(target.resolve("generated-sources/r"));
		// inheritIO puts aapt's output in the build log. A nonzero exit stops the build, with the
		// full command in the message.
		Process p = new ProcessBuilder(aapt).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("aapt failed: " + aapt);
		// Written under test-classes, where Robolectric reads
		// com/android/tools/test_config.properties from the test class path. It points at the app
		// manifest, at the apk aapt just wrote, and at the package whose R class holds the
		// resource ids.
		Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
		Files.createDirectories(config.getParent());
		Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
				+ "\nandroid_resource_apk=" + target.resolve("resources.ap_")
				+ "\nandroid_custom_package=gallatia.android\n");
	}

	/**
	 * Streams a nested jar straight out of the AAR's zip stream, so the jar itself is never
	 * written to disk. META-INF entries are skipped, so manifests and signatures from different
	 * jars don't pile up in the class folder.
	 */
	static void unjar(InputStream in, Path into) throws IOException {
		try (ZipInputStream jar = new ZipInputStream(in)) {
			for (ZipEntry entry; (entry = jar.getNextEntry()) != null;) {
				if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/"))
					copy(jar, into.resolve(entry.getName()));
			}
		}
	}

	/**
	 * Creates the parent folders first and overwrites any existing file, so for a duplicate path
	 * the last copy wins. Files.copy reads in to its end without closing it, which keeps unjar's
	 * ZipInputStream open for the next entry.
	 */
	static void copy(InputStream in, Path to) throws IOException {
		Files.createDirectories(to.getParent());
		Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
	}
}
