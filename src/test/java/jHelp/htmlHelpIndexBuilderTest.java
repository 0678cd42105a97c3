/*
 * Checks the index builder end to end on two small help files. writeDocs lays out the files and a
 * source list in a temporary folder. run starts htmlHelpIndexBuilder's main in a child JVM, with
 * that folder as its working directory, and returns the exit status line followed by the merged
 * output. read deserializes an .idx or .wdx file and re-parses each referenced help file to show
 * the element each entry points at. The mode tests compare that against INDEX and WORDS, which fix
 * the sorted order, titles, relative names and positions; windowedCall drives the constructor
 * directly with a text area.
 */
package jHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jHelp.index.htmlHelpIndexBuilderProject;

import java.awt.TextArea;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//******************************************************************************
//** PUBLIC CLASS: htmlHelpIndexBuilderTest 
//******************************************************************************
// The builder's jobs, run through main in a child JVM as users run it, on two small help files.
public class htmlHelpIndexBuilderTest {

  /**
   * Each test gets a fresh folder that JUnit removes afterwards, so no run sees an out.idx or
   * out.wdx left by another.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  // Each index entry as entry|title|file|the element it points at, in the order written.
  static final List INDEX = Arrays.asList(
      "beta|Beta Notes|sub/b.html|beta",
      "Files\nOpen|Alpha Guide|a.htm|Choose ",
      "Getting Started|Alpha Guide|a.htm|Getting ",
      "Getting Started\nInstalling|Alpha Guide|a.htm|Installing",
      "Printing\nSetup|Alpha Guide|a.htm|Setup");

  /**
   * One entry per word, sorted with case ignored, so "Beta" falls between "Alpha" and "Choose",
   * just as "beta" comes first in INDEX. Punctuation stays on the element ("Welcome, ", "file. ")
   * but not on the entry. "Guide" appears once even though it occurs in the title and again as
   * "guide." in the body, and its entry points at the title's "Guide ".
   */
  static final List WORDS = Arrays.asList(
      "Alpha|Alpha Guide|a.htm|Alpha ", "Beta|Beta Notes|sub/b.html|Beta ",
      "Choose|Alpha Guide|a.htm|Choose ", "file|Alpha Guide|a.htm|file. ",
      "Getting|Alpha Guide|a.htm|Getting ", "Guide|Alpha Guide|a.htm|Guide ",
      "Installing|Alpha Guide|a.htm|Installing", "Notes|Beta Notes|sub/b.html|Notes",
      "Setup|Alpha Guide|a.htm|Setup", "Started|Alpha Guide|a.htm|Started",
      "stripes|Beta Notes|sub/b.html|stripes. ", "Welcome|Alpha Guide|a.htm|Welcome, ",
      "Zebra|Beta Notes|sub/b.html|Zebra ");

//******************************************************************************
//** Method: writeDocs 
//******************************************************************************
  File writeDocs() throws Exception {
    // The folder is named docs to match the -d:docs options, since run uses the temporary root as
    // the working directory.
    File docs = tmp.newFolder("docs");
    // a.htm carries every tag kind the index uses. Its padded title trims to "Alpha Guide", with
    // the doubled space collapsed. The H1 and H2 give "Getting Started" and its child "Getting
    // Started\nInstalling". The INDEX tag's DELIM splits "Files;Open" into "Files\nOpen". The
    // KEYWORD puts "Printing" above its enclosed word, giving "Printing\nSetup".
    write(new File(docs, "a.htm"), "<HTML><HEAD><TITLE> Alpha  Guide </TITLE></HEAD><BODY>\n"
        + "<H1>Getting Started</H1>\n<P>Welcome, the (alpha) guide.\n<H2>Installing</H2>\n"
        + "<INDEX VALUE=\"Files;Open\" DELIM=\";\">\n<P>Choose a file.\n"
        + "<KEYWORD VALUE=\"Printing\">Setup</KEYWORD>\n</BODY></HTML>\n");
    // The sub folder checks that names below the doc folder are stored '/'-separated, as in
    // sub/b.html.
    new File(docs, "sub").mkdir();
    // Lower-case tags check that tag names match in any case; the H1 "beta" becomes a top-level
    // index entry.
    write(new File(docs, "sub/b.html"), "<html><head><title>Beta Notes</title></head><body>\n"
        + "<h1>beta</h1><p>Zebra stripes.\n</body></html>\n");
    // The list names sources relative to the doc folder; missing.htm does not exist, so the
    // builder must report it and carry on.
    write(new File(tmp.getRoot(), "list.txt"), "a.htm\nsub/b.html\nmissing.htm\n");
    return docs;
  }

//******************************************************************************
//** Method: write 
//******************************************************************************
  static void write(File f, String text) throws Exception {
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
  }

//******************************************************************************
//** Method: run 
//******************************************************************************
  // Runs main in the temporary folder and gives its exit status, then what it printed.
  String run(String... args) throws Exception {
    // The child runs on the current JVM's java binary, with the class path set to the location
    // that holds the compiled htmlHelpIndexBuilder class.
    Vector cmd = new Vector(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-cp",
        new File(htmlHelpIndexBuilder.class.getProtectionDomain().getCodeSource().getLocation()
            .toURI()).toString(), "jHelp.htmlHelpIndexBuilder"));
    cmd.addAll(Arrays.asList(args));
    // Merging stderr into stdout keeps progress and errors in one ordered text, and reading it all
    // before waitFor keeps the child from blocking on a full pipe.
    Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    // The exit status goes first on its own line, which is what the startsWith("0\n") and
    // startsWith("1\n") checks read.
    return p.waitFor() + "\n" + out;
  }

//******************************************************************************
//** Method: read 
//******************************************************************************
  // Reads an .idx or .wdx file back as entry|title|file|element pointed at.
  static List read(File f, File docs) throws Exception {
    Vector v = new Vector();
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
    
    try {
      // The file is a bare stream of serialized htmlHelpIndexData objects with no count, so the
      // loop reads until EOFException marks the end.
      while (true) {
        htmlHelpIndexData d = (htmlHelpIndexData)in.readObject();
        // The entry's file is parsed again and position is used as an index into its elements, so
        // a wrong position shows up as a different element or an exception; htmlVector's
        // constructor does not use the null viewer, owner and resources.
        Object at = new htmlVector(null, null, new File(docs, d.fileName).toString(), null)
            .elementAt(d.position);
        v.add(d.entry + "|" + d.title + "|" + d.fileName + "|" + at);
      }
    } 
    
    catch (EOFException e) {
      in.close();
    }
    
    return v;
  }

//******************************************************************************
//** Method: listMode 
//******************************************************************************
  @Test
  public void listMode() throws Exception {
    File docs = writeDocs();
    // List mode: -d: gives the doc folder with a trailing slash, then the target, then a text file
    // of source names.
    String out = run("-d:docs/", "out.idx", "list.txt");

    assertTrue(out, out.startsWith("0\n"));
    // Each source shows twice, once as listed when read and once joined to the doc folder when
    // parsed; the missing file gives an error line, yet the exit status is still 0.
    assertTrue(out, out.contains("Reading: sub/b.html\nParsing: docs/sub/b.html\n"));
    assertTrue(out, out.contains("Error: Can't find docs/missing.htm\n"));
    assertTrue(out, out.contains("Sorting Word List: out.wdx\n"));
    assertEquals(INDEX, read(new File(tmp.getRoot(), "out.idx"), docs));
    assertEquals(WORDS, read(new File(tmp.getRoot(), "out.wdx"), docs));
  }

//******************************************************************************
//** Method: optionsLeaveOut 
//******************************************************************************
  @Test
  public void optionsLeaveOut() throws Exception {
    File docs = writeDocs();
    // -h-, /T- and -w- turn off headings, titles and the word list, so both '-' and '/' must lead
    // an option.
    String out = run("-h-", "/T-", "-w-", "-d:docs/", "out.idx", "list.txt");

    assertTrue(out, out.startsWith("0\n"));
    // With headings off only the INDEX and KEYWORD entries remain, and with titles off each title
    // is null, which htmlHelpIndexData stores when useTitle is false.
    assertEquals(Arrays.asList("Files\nOpen|null|a.htm|Choose ", "Printing\nSetup|null|a.htm|Setup"),
        read(new File(tmp.getRoot(), "out.idx"), docs));
    assertFalse(new File(tmp.getRoot(), "out.wdx").exists());
  }

//******************************************************************************
//** Method: directoryMode 
//******************************************************************************
  @Test
  public void directoryMode() throws Exception {
    File docs = writeDocs();
    
    // With and without the trailing separator, names are stored relative to the folder.
    String[] dirs = { "-d:docs", "-d:docs/" };
    
    for (int i=0; i<dirs.length; i++) {
      // With no list file the sources come from the folder itself, its sub folder included, and
      // the result must match list mode's, both with and without the trailing slash.
      String out = run(dirs[i], "out.idx");

      assertTrue(out, out.startsWith("0\n"));
      assertEquals(INDEX, read(new File(tmp.getRoot(), "out.idx"), docs));
      assertEquals(WORDS, read(new File(tmp.getRoot(), "out.wdx"), docs));
    }

    // A folder whose name starts with a dot keeps its whole name.
    File dotDocs = new File(tmp.getRoot(), ".docs");
    // renameTo reports failure only by returning false, so the assert stops the test before
    // running on the wrong folder.
    assertTrue(docs.renameTo(dotDocs));
    String out = run("-d:.docs", "out.idx");
    assertTrue(out, out.startsWith("0\n"));
    assertEquals(INDEX, read(new File(tmp.getRoot(), "out.idx"), dotDocs));
  }

//******************************************************************************
//** Method: usageAndMissingList 
//******************************************************************************
  @Test
  public void usageAndMissingList() throws Exception {
    // -? prints the usage text and still exits with status 0.
    String out = run("-?");
    assertTrue(out, out.startsWith("0\n") && out.contains("Usage:"));

    // An unknown option is named first, then a blank line, then the usage, with status 0.
    out = run("-x", "out.idx");
    assertTrue(out, out.startsWith("0\n") && out.contains("Unrecognized option: -x\n\nUsage:"));

    // With no -d: and a list file missing from the working directory, the run exits with 1 and its
    // output ends on the error line.
    out = run("out.idx", "list.txt");
    assertTrue(out, out.startsWith("1\n") && out.endsWith("Error: No such file: list.txt\n"));
  }

//******************************************************************************
//** Method: windowedCall 
//******************************************************************************
  // The windowed tool's call, reporting into a text area; it needs a display (run under Xvfb).
  @Test
  public void windowedCall() throws Exception {
    File docs = writeDocs();
    File idx = new File(tmp.getRoot(), "out.idx");
    TextArea ta = new TextArea();
    
    // The constructor does the whole build before it returns, writing its progress into the text
    // area; the sources come from the project, and nope.htm is the missing one.
    new htmlHelpIndexBuilder(new htmlHelpIndexBuilderProject(docs.toString(), idx.toString(),
        new String[] { "a.htm", "sub/b.html", "nope.htm" }, true, true, true), ta);

    String text = ta.getText();
    // The text opens with a blank line and the target. Read lines show each name as given, while
    // parse and error lines show the doc folder and name joined by File.
    assertTrue(text, text.startsWith("\nGenerating Index: " + idx + "\nReading: a.htm\nParsing: "));
    assertTrue(text, text.contains("\nError: Can't find " + new File(docs, "nope.htm") + "\nSorting"));
    // The text must end with the k40 string right after the word list line; the expected text is
    // read from the jHelp.htmlResources bundle, not written into the test.
    assertTrue(text, text.endsWith("\nSorting Word List: " + new File(tmp.getRoot(), "out.wdx")
        + ResourceBundle.getBundle("jHelp.htmlResources").getString("k40")));
    assertEquals(INDEX, read(idx, docs));
    assertEquals(WORDS, read(new File(tmp.getRoot(), "out.wdx"), docs));
  }
}
