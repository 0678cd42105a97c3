package jHelp;

//******************************************************************************
//** PUBLIC CLASS: htmlTag 
//******************************************************************************
// One tag, kept as written from '<' to '>', attributes included.
public class htmlTag extends htmlObject implements htmlTagConstants {

  private static final String[] NAMES = { "TITLE", "/TITLE", "H1", "H2", "H3", "H4", "H5", "H6",
      "/H1", "/H2", "/H3", "/H4", "/H5", "/H6", "INDEX", "KEYWORD", "/KEYWORD" };

  private static final int[] IDS = { TITLE, END_TITLE, H1, H2, H3, H4, H5, H6,
      END_HEADER, END_HEADER, END_HEADER, END_HEADER, END_HEADER, END_HEADER,
      INDEX, KEYWORD, END_KEYWORD };

//******************************************************************************
//** CONSTRUCTOR: htmlTag  
//******************************************************************************
public htmlTag(String iText) {
  super(iText);
}

//******************************************************************************
//** Method: getTagID 
//******************************************************************************
public int getTagID() {
  // The name runs from after '<' to the first white space or '>'.
  String name = text.substring(1, htmlTagParser.skipWord(text, 1));
  
  for (int j=0; j<NAMES.length; j++) {
    if ( NAMES[j].equalsIgnoreCase(name) )
      return IDS[j];
  }
  
  return OTHER_TAG;
}
}
