package jHelp;

//******************************************************************************
//** PUBLIC INTERFACE: htmlTagConstants 
//******************************************************************************
// The ids that htmlTag.getTagID() gives for each tag name. The builder's parse() switches on them.
public interface htmlTagConstants {

  int OTHER_TAG   = 0;   // any tag not listed below

  int TITLE       = 1;

  int END_TITLE   = 2;

  int H1          = 5;

  int H2          = 6;

  int H3          = 7;

  int END_HEADER  = 8;   // any of </H1> to </H6>

  int H4          = 50;

  int H5          = 51;

  int H6          = 52;

  int INDEX       = 60;

  int KEYWORD     = 61;

  int END_KEYWORD = 62;
}
