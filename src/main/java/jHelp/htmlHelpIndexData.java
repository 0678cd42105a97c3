package jHelp;

import java.io.Serializable;

//******************************************************************************
//** PUBLIC CLASS: htmlHelpIndexData 
//******************************************************************************
// One entry of the help index (.idx) or the word list (.wdx); both files are streams of these.
public class htmlHelpIndexData implements Serializable {

  /**
   * entry is the index text, one level a line ("Files\nOpen"), or the word.
   */
  String entry;

  /**
   * title is the document's title, or null when titles are left out.
   */
  String title;

  /**
   * fileName is the help file, '/'-separated and relative to the doc folder.
   */
  String fileName;

  /**
   * position is the index of the element the entry points at in the file's htmlVector.
   */
  int position;

//******************************************************************************
//** CONSTRUCTOR: htmlHelpIndexData  
//******************************************************************************
public htmlHelpIndexData(String iEntry, String iTitle, String iFileName, int iPosition,
    boolean useTitle) {
  entry = iEntry;
  title = useTitle ? iTitle : null;
  fileName = iFileName;
  position = iPosition;
}

//******************************************************************************
//** Method: toString 
//******************************************************************************
public String toString() {
  // The entry text, by which htmlQSortAlgorithm orders the entries.
  return entry;
}
}
