package jHelp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

//******************************************************************************
//** PUBLIC CLASS: htmlVector 
//******************************************************************************
// The tags (htmlTag) and words (htmlWord) of one HTML file, in the order they stand in it.
public class htmlVector extends Vector {

  String fileName;

  String title = "";

//******************************************************************************
//** CONSTRUCTOR: htmlVector  
//******************************************************************************
public htmlVector(Object viewer, Object owner, String iFileName, ResourceBundle resources)
    throws IOException {
  fileName = iFileName;
  
  BufferedReader in = new BufferedReader(new FileReader(fileName));
  StringBuffer word = new StringBuffer();
  int c;
  
  try {
    while ( (c = in.read()) != -1 ) {
      if ( c == '<' ) {
        // A tag ends the word before it and runs to the next '>'.
        addWord(word);
        StringBuffer tag = new StringBuffer("<");
        
        while ( ((c = in.read()) != -1) && (c != '>') )
          tag.append((char)c);
        
        addElement(new htmlTag(tag.append('>').toString()));
      }
      
      else if ( Character.isWhitespace((char)c) ) {
        // A run of white space becomes one space at the end of the word before it, or a blank
        // word of its own where there is none.
        if ( (word.length() == 0) || (word.charAt(word.length()-1) != ' ') )
          word.append(' ');
      }
      
      else {
        if ( (word.length() > 0) && (word.charAt(word.length()-1) == ' ') )
          addWord(word);
        
        word.append((char)c);
      }
    }
    
    addWord(word);
  }
  
  finally {
    in.close();
  }
  
  // The title is the text between the first <TITLE> and the </TITLE> after it.
  int i = 0;
  
  while ( (i < size()) && !isTag(i, htmlTagConstants.TITLE) )
    i++;
  
  StringBuffer t = new StringBuffer();
  
  for (i++; (i < size()) && !isTag(i, htmlTagConstants.END_TITLE); i++) {
    if ( elementAt(i) instanceof htmlWord )
      t.append(elementAt(i).toString());
  }
  
  title = t.toString().trim();
}

//******************************************************************************
//** Method: addWord 
//******************************************************************************
private void addWord(StringBuffer word) {
  // Adds the word, if any, and empties the buffer for the next one.
  if ( word.length() > 0 ) {
    addElement(new htmlWord(word.toString()));
    word.setLength(0);
  }
}

//******************************************************************************
//** Method: isTag 
//******************************************************************************
private boolean isTag(int i, int id) {
  return (elementAt(i) instanceof htmlTag) && (((htmlTag)elementAt(i)).getTagID() == id);
}

//******************************************************************************
//** Method: getFileName 
//******************************************************************************
public String getFileName() {
  return fileName;
}

//******************************************************************************
//** Method: getTitle 
//******************************************************************************
public String getTitle() {
  return title;
}
}
