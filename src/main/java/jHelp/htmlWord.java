package jHelp;

//******************************************************************************
//** PUBLIC CLASS: htmlWord 
//******************************************************************************
// One word of the text between tags, with the space that followed it, or a blank " ".
public class htmlWord extends htmlObject {

//******************************************************************************
//** CONSTRUCTOR: htmlWord  
//******************************************************************************
public htmlWord(String iText) {
  super(iText);
}
}
