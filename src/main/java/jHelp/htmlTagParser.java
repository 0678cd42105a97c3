package jHelp;

//******************************************************************************
//** PUBLIC CLASS: htmlTagParser 
//******************************************************************************
// Reads the attributes of one tag, such as <INDEX VALUE="Files;Open" DELIM=";">.
public class htmlTagParser {

  String tag = "";

//******************************************************************************
//** Method: setNewTag 
//******************************************************************************
public void setNewTag(String iTag) {
  tag = iTag;
}

//******************************************************************************
//** Method: getAttributeString 
//******************************************************************************
public String getAttributeString(String name) {
  // Skip the tag's own name, then read NAME, NAME=value, NAME="value" or NAME='value' in turn.
  // The value of the first attribute whose name matches, case ignored, is returned; null if none.
  int n = tag.length();
  int i = skipWord(tag, 1);
  
  while ( i < n ) {
    i = skipSpace(tag, i);
    int start = i;
    
    while ( (i < n) && ("=>".indexOf(tag.charAt(i)) == -1) && !Character.isWhitespace(tag.charAt(i)) )
      i++;
    
    String attr = tag.substring(start, i);
    
    i = skipSpace(tag, i);

    String value = "";
    
    if ( (i < n) && (tag.charAt(i) == '=') ) {
      i = skipSpace(tag, i+1);
      
      if ( (i < n) && ((tag.charAt(i) == '"') || (tag.charAt(i) == '\'')) ) {
        // A quoted value runs to the same quote.
        int end = tag.indexOf(tag.charAt(i), i+1);
        
        if ( end == -1 )
          end = n;
        
        value = tag.substring(i+1, end);
        i = end + 1;
      }
      
      else {
        start = i;
        i = skipWord(tag, i);
        value = tag.substring(start, i);
      }
    }
    
    else if ( attr.length() == 0 ) {
      // Only '>' is left.
      i++;
    }
    
    if ( attr.equalsIgnoreCase(name) )
      return value;
  }
  
  return null;
}

//******************************************************************************
//** Method: skipSpace 
//******************************************************************************
static int skipSpace(String s, int i) {
  // The index of the first character from i on that is not white space.
  while ( (i < s.length()) && Character.isWhitespace(s.charAt(i)) )
    i++;
  
  return i;
}

//******************************************************************************
//** Method: skipWord 
//******************************************************************************
static int skipWord(String s, int i) {
  // The index of the first white space or '>' from i on: the end of a tag name or a bare value.
  while ( (i < s.length()) && (s.charAt(i) != '>') && !Character.isWhitespace(s.charAt(i)) )
    i++;
  
  return i;
}
}
