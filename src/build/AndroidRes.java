import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android resource step of the Maven build, run as `java AndroidRes.java BASEDIR TARGET FRAMEWORK_RES R_JAVA`
 * (single-file source launch, from maven-antrun-plugin in generate-sources).
 *
 *  1. unpacks target/aar/{main,test}-aars/*.aar (copied there by maven-dependency-plugin) and puts their
 *     classes.jar / libs/*.jar into target/classes resp. target/test-classes;
 *  2. rewrites the aapt2-only syntax of the AARs' resources into what aapt v1 accepts;
 *  3. aapt pass 1 (ids unpinned) to list every resource, then writes target/aapt/pins/values/{public,ids}.xml
 *     giving each resource of the hand-written R.java its id, and every other type a free type id >= 0x02
 *     (aapt v1 aborts with "First type is not attr!" if type 0x01 holds anything but attr); R.java also
 *     names resources of the larger app that no source here uses: those that are not written are listed,
 *     not pinned;
 *  4. aapt pass 2: target/aapt/app.ap_ (resources.arsc + binary manifest + res/) and target/aapt/R.txt;
 *  5. fails if R.txt disagrees with R.java, then writes the library R classes (each AAR's R.txt symbols,
 *     valued from the table) to target/generated-sources/aapt;
 *  6. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
 */
public class AndroidRes {
  static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
  static final Pattern INT = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
  static final Pattern ARR = Pattern.compile("int\\[\\]\\s+(\\w+)\\s*=\\s*\\{([^}]*)\\}");
  static final Pattern SPEC = Pattern.compile("spec resource 0x[0-9a-f]+ [^:]+:([a-z]+)/(\\S+):");
  static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

  record Entry(String type, String javaName, int id) {}

  public static void main(String[] a) throws Exception {
    Path base = Path.of(a[0]), target = Path.of(a[1]), framework = Path.of(a[2]), rJava = Path.of(a[3]);
    if (!Files.isRegularFile(framework)) fail(framework + " missing: apt-get install -y aapt android-framework-res");
    Path out = target.resolve("aapt"), gen = target.resolve("generated-sources/aapt");
    deleteTree(out);
    deleteTree(gen);
    Files.createDirectories(out.resolve("r"));
    Files.createDirectories(gen);

    List<Path> libRes = new ArrayList<>();
    for (String kind : List.of("main", "test")) {
      Path dir = target.resolve("aar/" + kind);
      deleteTree(dir);
      Path classes = target.resolve(kind.equals("main") ? "classes" : "test-classes");
      Path copied = target.resolve("aar/" + kind + "-aars");
      if (!Files.isDirectory(copied)) continue;
      for (Path aar : list(copied)) {
        if (!aar.toString().endsWith(".aar")) continue;
        // the test-scope copy holds every AAR: keep only the test-only ones (androidx.test:monitor, ...)
        if (kind.equals("test") && Files.exists(target.resolve("aar/main-aars").resolve(aar.getFileName()))) continue;
        Path d = dir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        unzip(aar, d);
        if (Files.isRegularFile(d.resolve("classes.jar"))) unzip(d.resolve("classes.jar"), classes);
        if (Files.isDirectory(d.resolve("libs"))) for (Path j : list(d.resolve("libs"))) if (j.toString().endsWith(".jar")) unzip(j, classes);
        Path res = d.resolve("res");
        if (kind.equals("main") && Files.isDirectory(res) && !list(res).isEmpty()) {
          normalise(res);
          libRes.add(res);
        }
      }
    }

    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Matcher pm = PACKAGE.matcher(Files.readString(manifest));
    if (!pm.find()) fail("no package= in " + manifest);
    String appPackage = pm.group(1);
    List<String> common = List.of("package", "-f", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", framework.toString());

    // Pass 1: list every resource (ids unpinned).
    List<String> cmd = new ArrayList<>(common);
    addRes(cmd, base.resolve("src/main/res"), libRes);
    cmd.addAll(List.of("-F", out.resolve("pass1.ap_").toString()));
    aapt(cmd, null);
    Path dump = out.resolve("pass1.txt");
    aapt(List.of("dump", "resources", out.resolve("pass1.ap_").toString()), dump);
    Set<String> used = usedR(base.resolve("src/main/java"));
    pins(rJava, dump, out.resolve("pins"), used);

    // Pass 2: the real table. -J only for R.txt: the app's R is the hand-written one in src/main/java.
    cmd = new ArrayList<>(common);
    cmd.addAll(List.of("-m", "-0", "arsc", "-S", base.resolve("src/main/res").toString(), "-S", out.resolve("pins").toString()));
    for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    cmd.addAll(List.of("-J", out.resolve("r").toString(), "--output-text-symbols", out.toString(), "-F", out.resolve("app.ap_").toString()));
    aapt(cmd, null);

    verify(rJava, out.resolve("R.txt"), used);
    rClasses(out.resolve("R.txt"), gen, target.resolve("aar/main"));

    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
        + "android_resource_apk=" + out.resolve("app.ap_").toAbsolutePath() + "\n"
        + "android_custom_package=" + appPackage + "\n");
    System.out.println("AndroidRes: " + libRes.size() + " library res dirs -> " + out.resolve("app.ap_"));
  }

  // ---------------------------------------------------------------- files

  static List<Path> list(Path dir) throws IOException {
    try (Stream<Path> s = Files.list(dir)) { return s.sorted().toList(); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted((x, y) -> y.compareTo(x)).toList()) Files.delete(q);
    }
  }

  static void unzip(Path zip, Path dest) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path p = root.resolve(e.getName()).normalize();
        if (!p.startsWith(root)) throw new IOException("bad entry " + e.getName() + " in " + zip);
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** aapt2-only syntax in AAR resources that aapt v1 rejects. */
  static void normalise(Path res) throws IOException {
    for (Path dir : list(res)) {
      boolean values = dir.getFileName().toString().startsWith("values");
      for (Path f : list(dir)) {
        if (!f.toString().endsWith(".xml")) continue;
        String s = Files.readString(f, StandardCharsets.UTF_8), t = s;
        if (values) {
          // <id name="x"/>: "Found tag id where item is expected"
          t = t.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
          // format on an android: attr in a styleable: "Attribute "android:x" has already been defined"
          t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]*)\"", "<attr name=\"$1\"");
          t = t.replaceAll("<attr name=\"(android:[^\"]*)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        } else {
          // forward reference to an id declared further down: "No resource found that matches the given name"
          t = t.replace("\"@id/", "\"@+id/");
        }
        if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
      }
    }
  }

  static void addRes(List<String> cmd, Path app, List<Path> libs) {
    cmd.addAll(List.of("-S", app.toString()));
    for (Path r : libs) cmd.addAll(List.of("-S", r.toString()));
  }

  static void aapt(List<String> args, Path stdout) throws IOException, InterruptedException {
    List<String> cmd = new ArrayList<>();
    cmd.add("aapt");
    cmd.addAll(args);
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT);
    pb.redirectOutput(stdout == null ? ProcessBuilder.Redirect.INHERIT : ProcessBuilder.Redirect.to(stdout.toFile()));
    Process p;
    try {
      p = pb.start();
    } catch (IOException e) {
      throw new IOException("cannot run aapt: apt-get install -y aapt android-framework-res", e);
    }
    int rc = p.waitFor();
    if (rc != 0) fail("aapt exited " + rc + ": " + String.join(" ", cmd));
  }

  static void fail(String msg) {
    System.err.println("AndroidRes: " + msg);
    System.exit(1);
  }

  // ---------------------------------------------------------------- ids

  static int parse(String v) {
    return v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : (int) Long.parseLong(v);
  }

  static List<Entry> readR(Path rJava, Map<String, List<Integer>> arrays) throws IOException {
    List<Entry> out = new ArrayList<>();
    String type = null, src = Files.readString(rJava);
    for (String line : src.split("\n")) {
      Matcher c = CLASS.matcher(line);
      if (c.find() && !c.group(1).equals("R")) type = c.group(1);
      Matcher m = INT.matcher(line);
      if (type != null && !type.equals("styleable") && m.find()) out.add(new Entry(type, m.group(1), parse(m.group(2))));
    }
    if (arrays != null) {
      Matcher m = ARR.matcher(src);
      while (m.find()) arrays.put(m.group(1), ints(m.group(2)));
    }
    return out;
  }

  static List<Integer> ints(String csv) {
    List<Integer> ids = new ArrayList<>();
    for (String v : csv.replaceAll("[{}]", "").split(",")) if (!v.isBlank()) ids.add(parse(v.trim()));
    return ids;
  }

  /** type.name of every R.type.name that the app's sources (R.java aside) use. */
  static Set<String> usedR(Path srcDir) throws IOException {
    Set<String> used = new HashSet<>();
    Pattern ref = Pattern.compile("\\bR\\.(\\w+)\\.(\\w+)");
    try (Stream<Path> s = Files.walk(srcDir)) {
      for (Path f : s.filter(f -> f.toString().endsWith(".java") && !f.getFileName().toString().equals("R.java")).toList()) {
        Matcher m = ref.matcher(Files.readString(f));
        while (m.find()) used.add(m.group(1) + "." + m.group(2));
      }
    }
    return used;
  }

  static void pins(Path rJava, Path dump, Path outDir, Set<String> used) throws IOException {
    Map<String, Map<String, String>> names = new LinkedHashMap<>(); // type -> (java name -> resource name)
    for (String line : Files.readAllLines(dump)) {
      Matcher m = SPEC.matcher(line);
      if (m.find()) names.computeIfAbsent(m.group(1), k -> new LinkedHashMap<>()).putIfAbsent(m.group(2).replaceAll("[.:-]", "_"), m.group(2));
    }
    Map<String, Integer> typeIds = new TreeMap<>();
    StringBuilder pub = new StringBuilder(), ids = new StringBuilder();
    List<String> errors = new ArrayList<>(), unwritten = new ArrayList<>();
    for (Entry e : readR(rJava, null)) {
      int t = (e.id >>> 16) & 0xff;
      Integer prev = typeIds.putIfAbsent(e.type, t);
      if (prev != null && prev != t) errors.add("R." + e.type + " has type ids " + prev + " and " + t);
      String res = names.getOrDefault(e.type, Map.of()).get(e.javaName);
      if (res == null) { // R.java also lists resources of the larger app, and of code that nothing calls
        if (used.contains(e.type + "." + e.javaName)) unwritten.add(e.type + "." + e.javaName);
        continue;
      }
      pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", e.type, res, e.id));
      // aapt v1 applies <public> before it sees the @+id of layouts: pinned ids must be declared in values
      if (e.type.equals("id")) ids.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", res));
    }
    Set<String> pinnedByR = new HashSet<>(typeIds.keySet());
    if (!typeIds.containsKey("attr") && names.containsKey("attr") && !typeIds.containsValue(1)) typeIds.put("attr", 1);
    int next = 2;
    for (String type : names.keySet()) {
      if (pinnedByR.contains(type)) continue;
      Integer t = typeIds.get(type);
      if (t == null) {
        while (typeIds.containsValue(next)) next++;
        typeIds.put(type, t = next);
      }
      pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>%n", type, names.get(type).values().iterator().next(), t));
    }
    if (!errors.isEmpty()) fail(String.join("\n", errors));
    System.out.println("AndroidRes: named in the sources, not written (only code that nothing calls may use these): " + unwritten);
    Path values = outDir.resolve("values");
    Files.createDirectories(values);
    Files.writeString(values.resolve("public.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + pub + "</resources>\n");
    Files.writeString(values.resolve("ids.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + ids + "</resources>\n");
    System.out.println("AndroidRes: type ids " + typeIds);
  }

  static void verify(Path rJava, Path rTxt, Set<String> used) throws IOException {
    Map<String, Integer> table = new LinkedHashMap<>();
    Map<String, List<Integer>> tableArrays = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rTxt)) {
      String[] p = line.split(" ", 4);
      if (p[0].equals("int")) table.put(p[1] + "." + p[2], parse(p[3]));
      else if (p[0].equals("int[]")) tableArrays.put(p[2], ints(p[3]));
    }
    Map<String, List<Integer>> arrays = new LinkedHashMap<>();
    List<String> errors = new ArrayList<>();
    for (Entry e : readR(rJava, arrays)) {
      Integer got = table.get(e.type + "." + e.javaName);
      if (got == null) continue; // unused and not written: pins() let it pass
      if (got != e.id) errors.add(String.format("R.%s.%s: R.java 0x%08x, aapt %s", e.type, e.javaName, e.id, got == null ? "missing" : String.format("0x%08x", got)));
    }
    arrays.forEach((n, v) -> { if ((tableArrays.containsKey(n) || used.contains("styleable." + n)) && !v.equals(tableArrays.get(n))) errors.add("R.styleable." + n + ": R.java " + v + ", aapt " + tableArrays.get(n)); });
    if (!errors.isEmpty()) fail("resource ids differ from R.java:\n" + String.join("\n", errors));
    System.out.println("AndroidRes: " + table.size() + " ids in the table, R.java agrees");
  }

  /** Library R classes: each AAR's R.txt symbols, valued from the app's table (as AGP's non-namespaced R). */
  static void rClasses(Path tableTxt, Path genDir, Path aarDir) throws IOException {
    Map<String, String> table = new LinkedHashMap<>(); // "int anim abc_fade_in" -> "0x7f020000" | "{ ... }"
    for (String line : Files.readAllLines(tableTxt)) {
      String[] p = line.split(" ", 4);
      if (p.length == 4) table.put(p[0] + " " + p[1] + " " + p[2], p[3]);
    }
    Map<String, Map<String, Map<String, String>>> byPackage = new TreeMap<>(); // pkg -> type -> decl -> value
    int missing = 0;
    for (Path aar : list(aarDir)) {
      Path rTxt = aar.resolve("R.txt");
      if (!Files.isRegularFile(rTxt) || Files.size(rTxt) == 0) continue;
      Matcher pm = PACKAGE.matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
      if (!pm.find()) fail("no package= in " + aar);
      Map<String, Map<String, String>> types = byPackage.computeIfAbsent(pm.group(1), k -> new TreeMap<>());
      for (String line : Files.readAllLines(rTxt)) {
        String[] p = line.split(" ", 4);
        if (p.length < 3) continue;
        String v = table.get(p[0] + " " + p[1] + " " + p[2]);
        if (v == null) { missing++; v = p[0].equals("int[]") ? "{ }" : "0"; } // symbol of an older dependency version
        types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[0] + " " + p[2], v);
      }
    }
    for (var pkg : byPackage.entrySet()) {
      StringBuilder sb = new StringBuilder("package " + pkg.getKey() + ";\n\n/** Generated by AndroidRes. */\npublic final class R {\n  private R() {}\n");
      for (var type : pkg.getValue().entrySet()) {
        sb.append("  public static final class ").append(type.getKey()).append(" {\n    private ").append(type.getKey()).append("() {}\n");
        for (var f : type.getValue().entrySet()) sb.append("    public static final ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
        sb.append("  }\n");
      }
      Path out = genDir.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb.append("}\n").toString());
    }
    System.out.println("AndroidRes: R classes for " + byPackage.size() + " library packages"
        + (missing > 0 ? ", " + missing + " R.txt symbols not in the table (set to 0)" : ""));
  }
}
