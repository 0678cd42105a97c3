/*
 * Holds the settings for one index build: the doc folder, the target index file, the source names
 * relative to that folder, and switches for headings, titles and the word list. The constructor
 * stores each argument as given, with no check or default. Each getter hands the stored value
 * straight back, so the sources array is shared with the caller and a later change to it shows
 * through getSources().
 */
package jHelp.index;

//******************************************************************************
//** PUBLIC CLASS: htmlHelpIndexBuilderProject 
//******************************************************************************
// The settings that new htmlHelpIndexBuilder(project, textArea) builds an index from.
public class htmlHelpIndexBuilderProject {

  /**
   * The folder the source names are resolved against; windowedCall passes it without a trailing
   * separator.
   */
  String    docDir;

  /**
   * Path of the index file to write; the tests expect the word list beside it, named with .wdx in
   * place of .idx.
   */
  String    target;

  /**
   * sources are the help files' names, relative to docDir.
   */
  String[]  sources;

  /**
   * Read back through useHeaders(); titles and words go through the two getters after it, and the
   * example tool turns all three on.
   */
  boolean   headers;

  boolean   titles;

  boolean   words;

//******************************************************************************
//** CONSTRUCTOR: htmlHelpIndexBuilderProject  
//******************************************************************************
public htmlHelpIndexBuilderProject(String iDocDir, String iTarget, String[] iSources,
    boolean iHeaders, boolean iTitles, boolean iWords) {
  docDir  = iDocDir;
  target  = iTarget;
  sources = iSources;
  headers = iHeaders;
  titles  = iTitles;
  words   = iWords;
}

//******************************************************************************
//** Method: useHeaders 
//******************************************************************************
public boolean useHeaders() {
  return headers;
}

//******************************************************************************
//** Method: useTitles 
//******************************************************************************
public boolean useTitles() {
  return titles;
}

//******************************************************************************
//** Method: doWords 
//******************************************************************************
public boolean doWords() {
  return words;
}

//******************************************************************************
//** Method: getDocDir 
//******************************************************************************
public String getDocDir() {
  return docDir;
}

//******************************************************************************
//** Method: getTarget 
//******************************************************************************
public String getTarget() {
  return target;
}

//******************************************************************************
//** Method: getSources 
//******************************************************************************
public String[] getSources() {
  return sources;
}
}
