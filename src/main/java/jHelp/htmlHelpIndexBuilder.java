/*
 * Builds a searchable help index from HTML files, run either from the command line through main or
 * from a GUI through the project constructor. Each source file is read into an htmlVector of tags
 * and text. parse walks it as a small state machine that turns headings, INDEX tags and KEYWORD
 * blocks into htmlHelpIndexData objects, serialized one after another to the output file. An
 * optional second pass, parseWords, writes one entry per distinct, non-excluded word of each file
 * to a companion file ending in ".wdx". After each pass a sort method reads back counter objects,
 * sorts them and rewrites the file, so counter must hold the number the preceding pass wrote.
 */
package jHelp;

import jHelp.index.htmlHelpIndexBuilderProject;
import jHelp.index.htmlQSortAlgorithm;

import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ResourceBundle;
import java.util.Vector;

//******************************************************************************
//** PUBLIC CLASS: htmlHelpIndexBuilder 
//******************************************************************************
public class htmlHelpIndexBuilder implements htmlTagConstants {

  private static final String VERSION  = "Version 1.5";

  private static final String DATE     = "29 August 1997";

  private static final String EXTRA_OPT = "\nUnrecognized option: ";

  private static final String EXTRA_ARG = "\nUnrecognized argument: ";

  /**
   * Number of positional file arguments: the output file and the input list file.
   */
  private static final int MAXFILES     = 2;

  /**
   * OUT and IN index the files array; the first positional argument is the output file, the second
   * the list of help files.
   */
  private static final int OUT          = 0;

  private static final int IN           = 1;

  /**
   * One slot per heading level H1 to H6, so header[0] belongs to H1 and header[5] to H6.
   */
  private static final int MAXHEADER    = 6;

  /**
   * files[OUT] is always needed; files[IN] is only read when the sources come from a list file
   * rather than a directory walk.
   */
  String[]  files = new String[MAXFILES];

  boolean   doHeaders = true;

  boolean   doTitles = true;

  boolean   doWords = true;

  /**
   * Prefix joined to each listed file name, and removed again by modifyFilename; null means names
   * are used as given.
   */
  String    directory;

  /**
   * Count of objects written by the current pass; the sort methods size their arrays from it, and
   * the word pass resets it to zero first.
   */
  int       counter;

  /**
   * Null selects console mode, where messages go to System.out and fatal errors exit; otherwise
   * messages are appended to this area.
   */
  TextArea  ta;

  private static ResourceBundle resources = 
      ResourceBundle.getBundle("jHelp.htmlResources");

  /**
   * Set by parseArgs when only an output file is given; the generate methods then take their
   * sources from vSources instead of files[IN].
   */
  boolean   fromDirectory = false;

  /**
   * Static and filled by the static listDirectory, so it collects paths for the whole run rather
   * than per instance.
   */
  public static Vector vSources = new Vector();

  /**
   * Lowercased words already written for the current file; parseWords clears it at the start of
   * each file.
   */
  Vector wordVector = new Vector();
  
//******************************************************************************
//** CONSTRUCTOR: htmlHelpIndexBuilder  
//******************************************************************************
public htmlHelpIndexBuilder() {}

//******************************************************************************
//** CONSTRUCTOR: htmlHelpIndexBuilder (htmlHelpIndexBuilderProject proj, TextArea iTa)  
//******************************************************************************
public htmlHelpIndexBuilder(htmlHelpIndexBuilderProject proj, TextArea iTa) {
  // The GUI path does the whole build inside this constructor. It needs a non-null TextArea and
  // document directory, because generateIndex(String[]) uses both without checks.
  doHeaders = proj.useHeaders();
  doTitles  = proj.useTitles();
  doWords   = proj.doWords();
  directory = proj.getDocDir();
  files[OUT] = proj.getTarget();
  ta = iTa;
  
  // The sort only runs when generation finished without an I/O error, so a half-written index is
  // left unsorted.
  if ( generateIndex(proj.getSources()) ) {
    sortIndex();
  }
  
  if ( doWords )
  {
    // generateWordList resets counter, so the word sort sees only the number of word entries, not
    // the index entries from above.
    if ( generateWordList(proj.getSources()) )
    {
      sortWordList();
    }
  }
    
  ta.append(resources.getString("k40"));
}

//******************************************************************************
//** Method: printError 
//******************************************************************************
private static void printError(String emsg, boolean abort) {
  // With abort set the JVM exits with status 1, so callers in console mode do not reach the lines
  // after such a call.
  System.out.println(
      new StringBuffer("Error: ").append(emsg).toString());
  if ( abort ) {
    System.exit(1);
  }
}

//******************************************************************************
//** Method: printUsage 
//******************************************************************************
private static void printUsage() {
  // Every call ends with System.exit(0), which parseArgs and main rely on to stop after showing
  // usage.
  System.out.println("\nUsage:");
  System.out.println("\njava jHelp.htmlHelpIndexBuilder [options] outputfile inputfile");
  System.out.println("\nWhere:");
  System.out.println("\noutputfile = name of index file to be generated.");
  System.out.println("inputfile  = name of text file containing a list");
  System.out.println("             of help files to be indexed.");
  System.out.println("\nOptions:");
  System.out.println("\n-?  or /?              - Generate this usage display.");
  System.out.println("-h- or /h-             - Do not include headers in index.");
  System.out.println("-h+ or /h+             - Include headers in index (default.)");
  System.out.println("-d:<path> or /d:<path> - Specify directory for files in list.");
  System.out.println("                         Don't forget a trailing path separator!");
  System.out.println("-t- or /t-             - Do not include document title in entries.");
  System.out.println("-t+ or /t+             - Include document title in entries (default.)");
  System.out.println("-w- or /w-             - Do not generate a word list.");
  System.out.println("-w+ or /w+             - Generate a word list (default.)");
  System.out.println("");
  System.exit(0);
}

//******************************************************************************
//** Method: modifyFilename 
//******************************************************************************
private String modifyFilename(String s) {
  String w;
  
  // This removes the directory and the separator after it, given with the directory or not. The
  // result is then made '/'-separated: directory "docs" or "docs\" and "docs\a\b.htm" on Windows
  // give "a/b.htm".
  if ( (directory != null) && s.startsWith(directory) ) 
    w = s.substring(directory.length()+(directory.endsWith(File.separator) ? 0 : 1));
  else
    w = s;
    
  String fileSep;
  
  // If reading the property is denied, '/' is used, which makes the replace below a no-op.
  try {
    fileSep = System.getProperty("file.separator");
  } catch (SecurityException e) {
    System.out.println("Couldn't get system file separator.");
    fileSep = "/";
  }
  
  // Only the first character of the separator is replaced, turning "a\b.htm" into "a/b.htm" on
  // Windows.
  return w.replace(fileSep.charAt(0), '/');
}
  
//******************************************************************************
//** Method: displayWarning 
//******************************************************************************
private void displayWarning(String filename, String d) {
  // Called when a heading, INDEX or KEYWORD appears while an entry is still open; the new tag is
  // ignored, and the open entry keeps collecting text.
  if ( ta == null ) { 
    System.out.println(
        new StringBuffer("Illegal nested index/keyword: ")
        .append(filename).toString());
    System.out.println(
        new StringBuffer("Follows: ")
        .append(d).toString());
  }
  else {
    ta.append( 
        new StringBuffer(resources.getString("k41")).append(filename).toString());

    ta.append(
        new StringBuffer(resources.getString("k42"))
        .append(d).toString());
  }
}

//******************************************************************************
//** Method: parse (htmlVector v, String filename, ObjectOutputStream out) 
//******************************************************************************
private void parse(htmlVector v, String filename, ObjectOutputStream out) {
  // header[k] keeps the last closed heading text of level k+1, so a deeper heading can be stored
  // with the path of its parents.
  String[] header = new String[MAXHEADER];
  int headerNo = -1;
  
  if ( ta == null ) {
    System.out.println(new StringBuffer("Parsing: ").append(v.getFileName()).toString());
  }
  else {
    ta.append(
        new StringBuffer(resources.getString("k43")).append(v.getFileName()).toString());
  }
    
  int i;
  // doIndex is true while an entry is open and its text is being collected into cword. headerNo is
  // -1 unless the open entry was started by a heading.
  boolean doIndex = false;
  // doCword is true until the first text element of the open entry is seen; that element's
  // position becomes wordIndex.
  boolean doCword = true;
  String cword;
  String stitle = v.getTitle();
  // wordIndex stays -1 when an entry has no text after its opening tag, and such entries are not
  // written.
  int wordIndex = -1;
  cword = "";
  htmlHelpIndexData entry;
  htmlTagParser tagParser = new htmlTagParser();
  // Entries store the listed name relative to the document directory with '/' separators, not the
  // full path used to open the file.
  String fn = modifyFilename(filename);
  // Default delimiter for INDEX and KEYWORD values when their DELIM attribute is absent.
  char cDelim = ';';
  
  for ( i=0; i<MAXHEADER; i++ )
    header[i] = "";

  for ( i=0; i<v.size(); i++ ) {
    // Text between an opening tag and its end tag is joined without added spaces, so spacing comes
    // from the text elements themselves.
    if ( doIndex && (!(v.elementAt(i) instanceof htmlTag)) ) {
      cword = new StringBuffer(String.valueOf(cword)).append(
         v.elementAt(i).toString()).toString();

      // Records where the entry's first text sits, so the stored entry can point back to that
      // place in the document.
      if (doCword) {
        wordIndex = i;
        doCword = false; 
      }
    }
    
    else if ( v.elementAt(i) instanceof htmlTag )
      switch ( ((htmlTag)v.elementAt(i)).getTagID() ) {
        // Headings open an entry only with header indexing on; with it off, the END_HEADER case
        // below ignores them too.
        case H1 : {
          if ( doHeaders ) {
            if (doIndex) {
              displayWarning(v.getFileName(), cword);
            } 
            else { 
              // headerNo marks the level whose slot END_HEADER fills, so H1 writes header[0].
              headerNo = 0;
              doIndex = true;
              doCword = true;
            }
          }
          
          break;
        }

        case H2 : {
          if ( doHeaders ) {
            if (doIndex) {
              displayWarning(v.getFileName(), cword);
            }
            
            else { 
              headerNo = 1;
              doIndex = true;
              doCword = true;
            }
          }
          
          break;
        }
        
        case H3 : {
          if ( doHeaders ) {
            if (doIndex) {
              displayWarning(v.getFileName(), cword);
            } 
            
            else { 
              headerNo = 2;
              doIndex = true;
              doCword = true;
            }
          }
          
          break;
        }
        
        case H4 : {
          if ( doHeaders ) {
            if (doIndex) {
              displayWarning(v.getFileName(), cword);
            } 
            
            else { 
              headerNo = 3;
              doIndex = true;
              doCword = true;
            }
          }
          
          break;
        }
        
        case H5 : {
          if ( doHeaders ) {
            if (doIndex) {
              displayWarning(v.getFileName(), cword);
            }
            
            else { 
              headerNo = 4;
              doIndex = true;
              doCword = true;
            }
          }
          
          break;
        }
        
        case H6 : {
          if ( doHeaders ) {
            if (doIndex) {
              displayWarning(v.getFileName(), cword);
            } 
            
            else { 
              headerNo = 5;
              doIndex = true;
              doCword = true;
            }
          }
          
          break;
        }
        
        case END_HEADER : {
          // headerNo is set only by a heading that opens an entry, so the end of a heading inside an
          // open entry leaves that entry open.
          if ( doHeaders && (headerNo >= 0) ) {
            // A heading ignored by the nested-entry check leaves headerNo at -1, so its end tag
            // changes nothing.
            if (doIndex) {
              header[headerNo] = cword.trim();
              cword = "";
              // Zero means "no delimiter", so END_KEYWORD skips its replace. INDEX and KEYWORD set
              // a real delimiter again.
              cDelim = (char)0;
              
              // Joins levels 0 to headerNo with newlines. For example, H1 "Intro" followed by H2
              // "Setup" gives "Intro\nSetup\n", trimmed to "Intro\nSetup".
              for (int j=0; j<=headerNo; j++) {
                cword = new StringBuffer(cword).append(header[j]).toString();
                cword = new StringBuffer(cword).append("\n").toString();
              }

              headerNo = -1;

              // The header path is stored as an entry right away
              String entryText = cword.trim();

              // Skips entries with empty heading text or no text element, which leaves the entry
              // count in counter unchanged.
              if ( (entryText.length() > 0) && (wordIndex != -1) ) {
                entry = new htmlHelpIndexData (entryText, stitle, fn, wordIndex, doTitles);
  
                try { 
                  out.writeObject(entry);
                  // Counted only after a successful write, so counter matches the objects actually
                  // in the stream.
                  counter++;
                } 
               
                catch (IOException e) {
                  if ( ta == null ) 
                    printError (e.toString(), false);
                  else
                    ta.append(new StringBuffer("\n").append(e.toString()).toString());
                }
              }

              // Closes the entry so the next heading, INDEX or KEYWORD can open a new one.
              cword = "";
              doIndex = false;
              doCword = true;
              wordIndex = -1;
            } 
          }

          break;
        }

        case INDEX : {  // entry taken from the VALUE attribute
          // An INDEX inside an open entry is skipped entirely; its VALUE is not stored.
          if (doIndex) {
            displayWarning(v.getFileName(), cword);
            break;
          }
          
          else {
            tagParser.setNewTag(v.elementAt(i).toString());
            String delim = tagParser.getAttributeString("DELIM");
            
            if ( delim != null ) {
              // Only the first character of DELIM is used, so DELIM=",;" splits on ',' alone.
              cDelim = delim.charAt(0);
            } 
            
            else
              cDelim = ';';
          }
      
          // INDEX needs no closing tag: the whole entry comes from VALUE, and a missing VALUE
          // writes nothing.
          cword = tagParser.getAttributeString("VALUE");
          wordIndex = -1;
          
          if ( cword != null ) { 
            // Finds the first non-blank text element after the tag, skipping tags, so the entry
            // points at visible text; if none follows, wordIndex stays -1 and nothing is written.
            for (int j=i+1; j<v.size(); j++) {
              if (v.elementAt(j) instanceof htmlTag) {
              }
              
              else {
                if ( v.elementAt(j).toString().trim().length() != 0 ) {
                  wordIndex = j;
                  break;
                }
              }
            }

            // Each delimiter becomes a level break, so VALUE="Files;Open" is stored as
            // "Files\nOpen".
            String entryText = cword.trim().replace(cDelim, '\n');

            if ( (entryText.length() > 0) && (wordIndex != -1) ) {
              entry = new htmlHelpIndexData (entryText, stitle, fn, wordIndex, doTitles);
  
              try { 
                out.writeObject(entry); 
                counter++;
              } 
             
              catch (IOException e) {
                if ( ta == null ) 
                  printError(e.toString(), false);
                else
                  ta.append(new StringBuffer("\n").append(e.toString()).toString());
              }
            }

            // These resets end an INDEX that never set doIndex, leaving the parser ready for the
            // next tag.
            cword = "";
            doIndex = false;
            doCword = true;
            wordIndex = -1;
          }
          
          else
            cword = "";
          
          break;
        }
        
        case KEYWORD : {  // start of entry
          if (doIndex) {
            displayWarning(v.getFileName(), cword);
            break;
          }
          
          else {
            tagParser.setNewTag(v.elementAt(i).toString());
            String delim = tagParser.getAttributeString("DELIM");
            
            if ( delim != null ) {
              cDelim = delim.charAt(0);
            } 
            
            else
              cDelim = ';';
          }
      
          // The VALUE text becomes a prefix ending in the delimiter, and body text is appended to
          // it until END_KEYWORD. For example, VALUE="Files" with body "Open" gives "Files;Open",
          // which is stored as "Files\nOpen".
          cword = tagParser.getAttributeString("VALUE");
          // Without VALUE the keyword is made only of body text, and no delimiter prefix is added.
          if (cword==null)
            cword = "";
          else
            cword = new StringBuffer(cword).append(cDelim).toString();
          
          // Opens the entry; text up to END_KEYWORD is collected by the branch at the top of the
          // loop.
          doIndex = true;
          doCword = true;
          break;
        }
        
        case END_KEYWORD : {  // end of entry
          // An END_KEYWORD without an open entry is ignored.
          if ( doIndex ) {
            String entryText = cword.trim();

            // Skipped when an END_HEADER zeroed cDelim and no INDEX or KEYWORD set it again, so no
            // character is replaced.
            if (cDelim != (char)0)
              entryText = entryText.replace(cDelim, '\n');
            
            if ( (entryText.length() > 0) && (wordIndex != -1) ) {
              entry = new htmlHelpIndexData (entryText, stitle, fn, wordIndex, doTitles);
  
              try { 
                out.writeObject(entry);
                counter++;
              } 
             
              catch (IOException e) {
                if ( ta == null ) 
                  printError (e.toString(), false);
                else
                  ta.append(new StringBuffer("\n").append(e.toString()).toString());
              }
            }

            // Same reset as after the other entry kinds, so all three share one state between
            // entries.
            cword = "";
            doIndex = false;
            doCword = true;
            wordIndex = -1;
          }
          
          break;
        }
      }
    }
  }
  
//******************************************************************************
//** Method: sortIndex  
//******************************************************************************
  private void sortIndex() {
    // Nothing to sort with zero or one entry; the file is left as written.
    if ( counter <= 1 ) return;
    
    if ( ta == null ) {
      System.out.println(new StringBuffer("Sorting Index: ").append(files[OUT]).toString());
    }
    
    else {
      ta.append(new StringBuffer(resources.getString("k44")).append(files[OUT]).toString());
    }
    
    // Sized from counter, the number of entries written by the index pass that just ran.
    Object[] oEntries = new Object[counter];

    int i = 0;
    FileInputStream in = null;

    try {
      in = new FileInputStream(files[OUT]);
      ObjectInputStream ois = new ObjectInputStream(in);
  
      // The loop has no normal exit; it ends when readObject throws EOFException after the last
      // object, which the catch treats as success.
      while ( i >= 0 )
        oEntries[i++] = ois.readObject();
    }

    catch (Exception e) {
      // Any other failure, such as a class or stream error, exits in console mode and returns in
      // GUI mode before the file is overwritten.
      if (!(e instanceof EOFException)) {
        if ( ta == null )
          printError(e.toString(), true);
        else {
          ta.append(new StringBuffer("\n").append(e.toString()).toString());
          return;
        }
      }
    }

    finally {
      // in stays null if the file could not be opened; the empty catch absorbs the resulting
      // exception.
      try { in.close(); } catch (Exception e) { }
    }

    try { 
      // The write-back below uses oEntries as the sort leaves it.
      htmlQSortAlgorithm.sort(oEntries);
    }

    catch (Exception e) {
      if ( ta == null )
        printError(
            new StringBuffer("QSort: ").append(e.toString()).toString(), true);
      else {
        ta.append(new StringBuffer("\nQSort: ").append(e.toString()).toString());
        return;
      }
    }

    FileOutputStream out = null;

    try {
      // Opening the stream truncates the index file, which is then rewritten with the same objects
      // in sorted order.
      out = new FileOutputStream(files[OUT]);
      ObjectOutputStream inout = new ObjectOutputStream(out);
  
      // Writes exactly counter objects, the same number that were read.
      for (int j=0; j<counter; j++)
        inout.writeObject(oEntries[j]);

      inout.flush();
    }

    catch (IOException e) { 
      if ( ta == null )
        printError(e.toString(), true); 
      else
        ta.append(new StringBuffer("\n").append(e.toString()).toString());
    }

    finally {
      try { out.close(); } catch (Exception e) { }
    }
  }
  
//******************************************************************************
//** Method: parseWords(htmlVector v, String filename, ObjectOutputStream out)
//******************************************************************************
  private void parseWords(htmlVector v, String filename, ObjectOutputStream out) { 
    
    // The exclude list is read again for every file. Key k0 holds all excluded words in one
    // string, which gets a space at each end so that every word stands between spaces.
    ResourceBundle rb = ResourceBundle.getBundle("jHelp.htmlExcludeWords");
    // The bundle lookup happens once per file, so the exclude list is read again for each one.
    String excludeWords = " " + rb.getString("k0") + " ";
    
    String stitle = v.getTitle();
    String fn = modifyFilename(filename);
    htmlHelpIndexData entry;

    if ( ta == null ) {
      System.out.println(new StringBuffer("Parsing Words: ").append(v.getFileName()).toString());
    }
    else {
      ta.append(
          new StringBuffer(resources.getString("k45")).append(v.getFileName()).toString());
    }
    
    // Duplicates are only removed within one file, so a word used in two files gets one entry for
    // each.
    wordVector.removeAllElements();
    
    System.gc();

    // Only htmlWord elements are considered; tags and other elements are skipped.
    for ( int i = 0; i < v.size(); i++ )
    {
      if ( v.elementAt(i) instanceof htmlWord ) 
      {
        String word = v.elementAt(i).toString().trim();
      
        // Remove non-alphanumeric chars at end first
        while ( ( word.length() > 0 ) && !Character.isLetterOrDigit(word.charAt(word.length() - 1)) )
        { 
          // Trailing characters go first. For example, "(hello)," loses "),", then the loop below
          // drops "(", leaving "hello".
          word = word.substring(0, word.length() - 1);
        }

        // Remove non-alphanumeric chars at start
        while ( ( word.length() > 1 ) && !Character.isLetterOrDigit(word.charAt(0)) )
        { 
          // After the trailing pass the last character is a letter or digit, so this loop stops at
          // that character at the latest.
          word = word.substring(1);
        }
 
        // Words made only of punctuation end up empty here and are dropped.
        if ( word.length() == 0  ) 
          continue;
        
        // Don't add words that are in the exclude list
        if ( excludeWords.indexOf(" " + word.toLowerCase() + " ") != -1  )
          continue;

        // Don't add words if they are already in the word vector
        if ( wordVector.indexOf(word.toLowerCase()) != -1 )
          continue;

        // The exclude test looks for the whole word, with the spaces around it, in one string.
        // Duplicates are matched by lowercase form, but the entry keeps the word's own case.
        wordVector.addElement(word.toLowerCase());

        // The element position i is stored as the word's place in the document. The title flag is
        // always true here, where parse passes doTitles.
        entry = new htmlHelpIndexData (word, stitle, fn, i, true);
  
        try 
        { 
          out.writeObject(entry); 
          // counter is shared with the index pass, which is why the word pass resets it before
          // starting.
          counter++;
        } 
             
        catch (IOException e) 
        {
          if ( ta == null ) 
          {
            printError (e.toString(), false);
          }
          else
          {
            ta.append(new StringBuffer("\n").append(e.toString()).toString());
          }
        }
      }
    }
  }
    
//******************************************************************************
//** Method: fileExists 
//******************************************************************************
  private boolean fileExists(String fname) {
    // Used to skip missing sources with a message instead of failing the whole run.
    File file = new File(fname);
    return file.exists();
  }
  
//******************************************************************************
//** Method: generateIndex()  
//******************************************************************************
private void generateIndex() {
  // Console variant. Sources come either from the list file files[IN] or from vSources, which
  // parseArgs filled by walking a directory.
  if ( !fromDirectory ) {
    BufferedReader nfn = null;
    FileOutputStream out = null;
    ObjectOutputStream inout = null;
    
    try {
      // A missing list file aborts through printError, so nfn is non-null after this block.
      nfn = new BufferedReader(new FileReader(files[IN]));
    }
      
    catch ( FileNotFoundException e ) { 
      printError(new StringBuffer("No such file: ").append(files[IN]).toString(), true); 
    }
    
    System.out.println(new StringBuffer("Generating Index: ").append(files[OUT]).toString());
    
    try {
      // Opening truncates any earlier index at this path; the ObjectOutputStream writes its stream
      // header at once.
      out = new FileOutputStream(files[OUT]);
      inout = new ObjectOutputStream(out);
    }
  
    catch ( IOException e ) { 
      printError(e.toString(), true); 
    }
      
    try {
      String fn;
      String md;
      
      // One source name per line; blank lines are skipped after trimming.
      while ((fn = nfn.readLine()) != null) {
        fn = fn.trim(); 
        
        if ( fn.length() != 0 ) {
          // The directory is joined to the name as given, so it needs its own trailing separator,
          // as the usage text says.
          if ( directory != null )
            md = new StringBuffer(directory).append(fn).toString();
          else 
            md = fn;
          
          if ( fileExists(md) ) {
            System.out.println(new StringBuffer("Reading: ").append(fn).toString());
            // The listed name, not the joined path, is passed as the entry's file name. The joined
            // path is only used to read the file.
            parse ( new htmlVector(null, this, md, resources), fn, inout );
          }
          
          else
            System.out.println( new StringBuffer("Error: Can't find ").append(md).toString()); 
        }
      }
  
      // The streams are closed only on success; any I/O error exits through printError.
      nfn.close();
      inout.flush();
      out.close();
    }
    
    catch ( IOException e ) { 
      printError (e.toString(), true); 
    }
  }
    
  else { 
    FileOutputStream out = null;
    ObjectOutputStream inout = null;
    
    // An empty or non-directory walk leaves vSources empty, which ends the run here.
    if ( vSources.size() == 0 )
      printError("No sources", true);
      
    System.out.println(new StringBuffer("Generating Index: ").append(files[OUT]).toString());
    
    try {
      out = new FileOutputStream(files[OUT]);
      inout = new ObjectOutputStream(out);
    }
  
    catch ( IOException e ) { 
      printError(e.toString(), true); 
    }
      
    try {
      String fn;
      
      for (int i=0; i<vSources.size(); i++) {
        fn = (String)vSources.elementAt(i);
        
        if ( fn.length() != 0 ) {
          if ( fileExists(fn) ) {
            System.out.println(new StringBuffer("Reading: ").append(fn).toString());
            // Directory paths are already complete, so the same string serves both to read the
            // file and as the stored name.
            parse ( new htmlVector(null, this, fn, resources), fn, inout );
          }
          
          else
            System.out.println( new StringBuffer("Error: Can't find ").append(fn).toString()); 
        }
      }
  
      inout.flush();
      out.close();
    }
    
    catch ( IOException e ) { 
      printError (e.toString(), true); 
    }
  }
}


//******************************************************************************
//** Method: generateIndex (String[] sources) 
//******************************************************************************
private boolean generateIndex(String[] sources) { 
  // GUI variant of the index pass. It returns false on any I/O error, so the constructor skips the
  // sort.
  FileOutputStream out = null;
  ObjectOutputStream inout = null;
  ta.append(new StringBuffer(resources.getString("k46")).append(files[OUT]).toString());
    
  try {
    out = new FileOutputStream(files[OUT]);
    inout = new ObjectOutputStream(out);
  }
  
  catch ( IOException e ) { 
    ta.append(new StringBuffer("\n").append(e.toString()).toString());
    // Returns before any source is parsed when the output file cannot be created.
    return false;
  }
      
  try {
    String fn;
    String md;
    
    for (int i = 0; i < sources.length; i++ )
    {
      fn = sources[i];

      // Adds the missing separator to the field itself, so later calls, including the word pass,
      // see the corrected directory.
      if ( !directory.endsWith( File.separator ) )
        directory = new StringBuffer(directory).append(File.separator).toString();
          
      // Sources in the project are names relative to the document directory. For example, "docs"
      // and "a.htm" give "docs" + separator + "a.htm".
      md = new StringBuffer(directory).append(fn).toString();
          
      if ( fileExists(md) )
      {
        ta.append(new StringBuffer(resources.getString("k47")).append(fn).toString());
        // The relative name fn is stored in the entries; md is only used to open the file.
        parse ( new htmlVector(null, this, md, resources), fn, inout );
      }
          
      else
      {
        ta.append(
            new StringBuffer(resources.getString("k48")).append(md).toString()); 
      }
    }
  
    inout.flush();
    out.close();
  }
    
  catch ( IOException e ) { 
    ta.append(new StringBuffer("\n").append(e.toString()).toString());
    // Closes the output after a failure so the file is not held open; a second failure while
    // closing is ignored.
    try { out.close(); } catch (IOException e1) { }
    return false;
  }
      
  return true;
}
  
//******************************************************************************
//** Method: generateWordList()
//******************************************************************************
private void generateWordList() {
  // Resets the count left by the index pass, so sortWordList sizes its array from word entries
  // only.
  counter = 0;
    
  if ( !fromDirectory ) 
  {
    BufferedReader nfn = null;
    FileOutputStream out = null;
    ObjectOutputStream inout = null;
    
    try {
      nfn = new BufferedReader(new FileReader(files[IN]));
    }
      
    catch ( FileNotFoundException e ) { 
      printError(new StringBuffer("No such file: ").append(files[IN]).toString(), true); 
    }
    
    String fn = null;
    // The word file replaces the output name's last extension. For example, "help.idx" gives
    // "help.wdx", and "help" gives "help.wdx".
    int x = files[OUT].lastIndexOf(".");

    if ( x == -1 )
      fn = new StringBuffer(files[OUT]).append(".wdx").toString();
    else
      fn = new StringBuffer(files[OUT].substring(0, x)).append(".wdx").toString();
    
    System.out.println(new StringBuffer("Generating Word List: ").append(fn).toString());
    
    try 
    {
      out = new FileOutputStream(fn);
      inout = new ObjectOutputStream(out);
    }
  
    catch ( IOException e ) { 
      printError(e.toString(), true); 
    }
      
    try 
    {
      String md;
      
      // fn is reused: it held the word file name above, and from here it holds each source name.
      while ((fn = nfn.readLine()) != null) 
      {
        fn = fn.trim(); 
        
        if ( fn.length() != 0 ) 
        {
          if ( directory != null )
          {
            md = new StringBuffer(directory).append(fn).toString();
          }
          else 
          {
            md = fn;
          }
          
          if ( fileExists(md) ) 
          {
            System.out.println(new StringBuffer("Reading Words: ").append(fn).toString());
            // Same source handling as the index pass, but each file goes through parseWords into
            // the word file.
            parseWords ( new htmlVector(null, this, md, resources), fn, inout );
          }
          
          else
          {
            System.out.println( new StringBuffer("Error: Can't find ").append(md).toString()); 
          }
        }
      }
  
      nfn.close();
      inout.flush();
      out.close();
    }
    
    catch ( IOException e ) { 
      printError (e.toString(), true); 
    }
  }
    
  else 
  { 
    FileOutputStream out = null;
    ObjectOutputStream inout = null;
    
    // An empty source list exits here, before the word file is created.
    if ( vSources.size() == 0 ) {
      printError("No sources", true);
    }
      
    String fn = null;

    int x = files[OUT].lastIndexOf(".");

    if ( x == -1 )
      fn = new StringBuffer(files[OUT]).append(".wdx").toString();
    else
      fn = new StringBuffer(files[OUT].substring(0, x)).append(".wdx").toString();
    
    System.out.println(new StringBuffer("Generating Word List: ").append(fn).toString());
    
    try {
      out = new FileOutputStream(fn);
      inout = new ObjectOutputStream(out);
    }
  
    catch ( IOException e ) { 
      printError(e.toString(), true); 
    }
      
    try {
      // Paths from the directory walk are read and stored as they are.
      for (int i=0; i<vSources.size(); i++) {
        fn = (String)vSources.elementAt(i);
        
        if ( fn.length() != 0 ) {
          if ( fileExists(fn) ) {
            System.out.println(new StringBuffer("Reading Words: ").append(fn).toString());
            parseWords ( new htmlVector(null, this, fn, resources), fn, inout );
          }
          
          else
            System.out.println( new StringBuffer("Error: Can't find ").append(fn).toString()); 
        }
      }
  
      inout.flush();
      out.close();
    }
    
    catch ( IOException e ) { 
      printError (e.toString(), true); 
    }
  }
}

//******************************************************************************
//** Method: generateWordList (String[] sources) 
//******************************************************************************
private boolean generateWordList(String[] sources) 
{ 
  FileOutputStream out = null;
  ObjectOutputStream inout = null;
  String fn = null;
  // Starts the word count from zero so sortWordList reads back the right number of objects.
  counter = 0;

  // Same naming rule as the console variant: the last extension is replaced with ".wdx".
  int x = files[OUT].lastIndexOf(".");

  if ( x == -1 )
    fn = new StringBuffer(files[OUT]).append(".wdx").toString();
  else
    fn = new StringBuffer(files[OUT].substring(0, x)).append(".wdx").toString();

  ta.append(new StringBuffer(resources.getString("k49")).append(fn).toString());
    
  try 
  {
    out = new FileOutputStream(fn);
    inout = new ObjectOutputStream(out);
  }
  
  catch ( IOException e ) 
  { 
    ta.append(new StringBuffer("\n").append(e.toString()).toString());
    return false;
  }
      
  try 
  {
    String md;
    
    for ( int i = 0; i < sources.length; i++ )
    {
      fn = sources[i];

      // Normally already fixed by generateIndex(String[]); the check keeps this method correct
      // when it runs on its own.
      if ( !directory.endsWith( File.separator ) )
        directory = new StringBuffer(directory).append(File.separator).toString();
          
      md = new StringBuffer(directory).append(fn).toString();
          
      if ( fileExists(md) )
      {
        ta.append(new StringBuffer(resources.getString("k50")).append(fn).toString());
        // The relative name is stored, and the joined path is used to read the file.
        parseWords ( new htmlVector(null, this, md, resources), fn, inout );
      }
          
      else
      {
        ta.append(
            new StringBuffer(resources.getString("k48")).append(md).toString()); 
      }
    }
  
    inout.flush();
    out.close();
  }
    
  catch ( IOException e ) 
  { 
    ta.append(new StringBuffer("\n").append(e.toString()).toString());
    try { out.close(); } catch (IOException e1) { }
    // A false return makes the constructor skip sortWordList.
    return false;
  }
      
  return true;
}
  
  
  

//******************************************************************************
//** Method: sortWordList  
//******************************************************************************
private void sortWordList() 
{
  // counter here is the number of word entries from the word pass.
  if ( counter <= 1 ) 
    return;

  Object[] oEntries = new Object[counter];

  int i = 0;
  FileInputStream in = null;
  String fn = null;

  // Must build the same ".wdx" name as the generate methods, or the wrong file would be read and
  // rewritten.
  int x = files[OUT].lastIndexOf(".");

  if ( x == -1 )
    fn = new StringBuffer(files[OUT]).append(".wdx").toString();
  else
    fn = new StringBuffer(files[OUT].substring(0, x)).append(".wdx").toString();

  if ( ta == null ) {
    System.out.println(new StringBuffer("Sorting Word List: ").append(fn).toString());
  }
    
  else {
    ta.append(new StringBuffer(resources.getString("k51")).append(fn).toString());
  }
    
  try 
  {
    in = new FileInputStream(fn);
    ObjectInputStream ois = new ObjectInputStream(in);
  
    // As in sortIndex, the loop ends when readObject throws EOFException after the last stored
    // word.
    while ( i >= 0 )
      oEntries[i++] = ois.readObject();
    }

    catch (Exception e) 
    {
      if ( !(e instanceof EOFException)) 
      {
        if ( ta == null )
          printError(e.toString(), true);
        else
        {
          ta.append(new StringBuffer("\n").append(e.toString()).toString());
          return;
        }
      }
    }

  finally 
  {
    try { in.close(); } catch (Exception e) { }
  }

  try
  { 
    // The write-back below uses oEntries as the sort leaves it.
    htmlQSortAlgorithm.sort(oEntries);
  }

  catch (Exception e) 
  {
    if ( ta == null )
      printError(
          new StringBuffer("QSort: ").append(e.toString()).toString(), true);
    else
    {
      ta.append(new StringBuffer("\nQSort: ").append(e.toString()).toString());
      return;
    }
  }

  FileOutputStream out = null;

  try 
  {
    // Truncates the word file and writes the same counter objects back in sorted order.
    out = new FileOutputStream(fn);
    ObjectOutputStream inout = new ObjectOutputStream(out);
  
    for (int j=0; j<counter; j++)
      inout.writeObject(oEntries[j]);

    inout.flush();
  }

  catch (IOException e) 
  { 
    if ( ta == null )
      printError(e.toString(), true); 
    else
      ta.append(new StringBuffer("\n").append(e.toString()).toString());
  }

  finally {
    try { out.close(); } catch (Exception e) { }
  }
}

//******************************************************************************
//** Method: parseArgs 
//******************************************************************************
private void parseArgs(String[] args) {
  // nf counts positional arguments. The first goes to files[OUT], the second to files[IN], and a
  // third prints usage and exits.
  int i;
  int nf = 0;
  
  for (i=0; i<args.length; i++) { 
    // Options may start with '-' or '/'. Apart from "?", they are matched without regard to case.
    if ( args[i].startsWith("-") || args[i].startsWith("/") ) {
      try {
        // s is the option without its prefix, for example "h-" from "/H-".
        String s = args[i].substring(1);

        if (s.equals("?")) {
          printUsage();
        }
        
        else if ( s.toLowerCase().equals("h+") ) {
          doHeaders = true;
        }
        
        else if ( s.toLowerCase().equals("h-") ) {
          doHeaders = false;
        }

        else if ( s.toLowerCase().equals("t+") ) {
          doTitles = true;
        }
        
        else if ( s.toLowerCase().equals("t-") ) {
          doTitles = false;
        }

        else if ( s.toLowerCase().equals("w-") ) {
          doWords = false;
        }
        
        else if ( s.toLowerCase().equals("w+") ) {
          doWords = true;
        }
        
        else if ( s.toLowerCase().startsWith("d:") ) {
          // The path keeps its case, because it is cut from s rather than from the lowercased
          // copy.
          directory = s.substring(2);
        }
        
        else {
          System.out.println(new StringBuffer(EXTRA_OPT).append(args[i]).toString());
          printUsage();
        }
      }
      
      catch (Exception e) { }
    }
    
    else if ( nf < MAXFILES ) {
      files[nf] = args[i];
      nf++;
    } 
    
    else { 
      // printUsage exits, so arguments after an extra positional one are never looked at.
      System.out.println(new StringBuffer(EXTRA_ARG).append(args[i]).toString());
      printUsage();
    }
  }
  
  // Zero positional arguments prints usage and exits. For example, "-h- help.idx" has two
  // arguments but only one positional, so it selects directory mode below.
  if ( nf < MAXFILES-1 ) {
    System.out.println("\nPlease specify output and input files.");
    printUsage();
    
    return;
  }
  
  else if ( nf < MAXFILES ) {
    // With only an output file, sources are found by walking the -d directory, or the current
    // directory when none was given.
    fromDirectory = true;
    
    if ( directory == null )
      listDirectory(".");
    else
      listDirectory(directory);
  }
}

  
//******************************************************************************
//** Method: displayFiles 
//******************************************************************************
private void displayFiles() {
  // The input file line is shown only in list mode, since directory mode has no input file.
  System.out.println(new StringBuffer("\nOutput file: ").append(files[OUT]).toString());
  
  if ( !fromDirectory )
    System.out.println(
      new StringBuffer("Input file : ").append(files[IN]).append("\n").toString());
}

//******************************************************************************
//** Method: listDirectory (String dirName)
//******************************************************************************
  private static void listDirectory (String dirName) {
    // Adds every .htm and .html file under dirName, recursing into subdirectories, to the static
    // vSources.
    File dir = new File(dirName);
  
    // A path that is not a directory adds nothing; generateIndex then stops with "No sources".
    if ( !dir.isDirectory() ) {
      return;
    }
    
    // Recursion happens inside the filter: each subdirectory is walked when list meets it, so its
    // files are added before those of the current directory.
    FilenameFilter filt = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        File f = new File(dir, name);
        
        if ( f.isDirectory() ) {
          // Returning false keeps the subdirectory itself out of the list after its contents have
          // been added.
          listDirectory(f.toString());	// Recurse
          return false;
        }
        
        // The extension test ignores case, so "INDEX.HTM" is accepted.
        if (name.toLowerCase().endsWith(".htm") ||
            name.toLowerCase().endsWith(".html"))
          return true;
        
        return false;
      }
    };
    
    String list[] = dir.list(filt);
    
    for (int i=0; i<list.length; i++) {
      String s = new StringBuffer(dir.toString())
          .append(File.separator).append(list[i]).toString();
      
      // Strips a leading "./" (or ".\"), so the walk of "." stores paths like "sub/a.htm".
      if (s.startsWith("." + File.separator))
        vSources.addElement(s.substring(2));
      else 
        vSources.addElement(s);
    }
  }


//******************************************************************************
//** Method: main
//******************************************************************************
  public static void main(String[] args) {
    System.out.println("\nhtmlHelpIndexBuilder - Help File Indexing Utility - " +
        VERSION + " - " + DATE);
  
    System.out.println(
      "Copyright(C)1997 by Alex Sample/Sample Works, All Rights Reserved.");
  
    // Checks only that two non-empty arguments exist; parseArgs decides which of them are options
    // and which are files.
    if ( args.length < MAXFILES || args[0].length() == 0 || args[1].length() == 0 )
      printUsage();
  
    htmlHelpIndexBuilder hhib = new htmlHelpIndexBuilder();
    // parseArgs must run first, because it fills files, the flags and, in directory mode,
    // vSources.
    hhib.parseArgs(args);
    hhib.displayFiles();
    hhib.generateIndex();
    // sortIndex relies on counter as left by generateIndex, so it must directly follow it.
    hhib.sortIndex();
    
    if ( hhib.doWords )
    {
      // generateWordList resets counter, and sortWordList reads that count back, so these two
      // calls stay in this order.
      hhib.generateWordList();
      hhib.sortWordList();
    }
    
    // Exits with status 0 even when some sources were missing, since those only print a message.
    System.exit(0);
  }
}
