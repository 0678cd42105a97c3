/*
 * Tests the parsing pieces on their own. parse writes an HTML string to a temporary file and
 * builds an htmlVector from it. The tests then check how text splits into tags and words, how the
 * title is found, which id each tag name maps to, and how htmlTagParser reads attribute values.
 */
package jHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//******************************************************************************
//** PUBLIC CLASS: htmlParserTest 
//******************************************************************************
// The parser rules that the index rests on: words and white space, the title, tag ids, attributes.
public class htmlParserTest implements htmlTagConstants {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

//******************************************************************************
//** Method: parse 
//******************************************************************************
  htmlVector parse(String html) throws Exception {
    // newFile gives a new empty file on every call, so several parse calls in one test do not
    // overwrite each other.
    File f = tmp.newFile();
    htmlHelpIndexBuilderTest.write(f, html);
    return new htmlVector(null, null, f.toString(), null);
  }

//******************************************************************************
//** Method: wordsAndWhiteSpace 
//******************************************************************************
  @Test
  public void wordsAndWhiteSpace() throws Exception {
    htmlVector v = parse("  <P>Getting \n\t Started</P>\n<H1 ALIGN=center>x</H1>end");
    StringBuffer s = new StringBuffer();
    
    for (int i=0; i<v.size(); i++)
      s.append(v.elementAt(i) instanceof htmlTag ? "T" : "W").append(v.elementAt(i)).append('|');
    
    // Traced: the two leading spaces give one blank word. The space, newline and tab after Getting
    // collapse into its single trailing space. Started is cut by '<' with no space. The newline
    // between </P> and <H1 becomes another blank word, and "end" is flushed at end of file.
    assertEquals("W |T<P>|WGetting |WStarted|T</P>|W |T<H1 ALIGN=center>|Wx|T</H1>|Wend|",
        s.toString());
  }

//******************************************************************************
//** Method: title 
//******************************************************************************
  @Test
  public void title() throws Exception {
    // The title joins the words between <title> and </title>, passing over the <B> tags, and trims
    // the outer spaces. With no TITLE tag the search runs past the last element, the collecting
    // loop never runs, and the title is "".
    assertEquals("User Guide", parse("<title>\n User <B>Guide</B> </title><p>Text").getTitle());
    assertEquals("", parse("<p>No title here").getTitle());
  }

//******************************************************************************
//** Method: tagIds 
//******************************************************************************
  @Test
  public void tagIds() throws Exception {
    // Names match in any case and end at white space, so attributes do not matter. Each closing
    // header gives END_HEADER, and unknown names such as h7 give OTHER_TAG.
    String[] tags = { "<h1>", "<H2 ALIGN=left>", "<h3>", "<H4>", "<h5>", "<H6>", "</h4>", "<Title>",
        "</TITLE>", "<index value=x>", "<KEYWORD>", "</keyword>", "<P>", "<h7>" };
    int[] ids = { H1, H2, H3, H4, H5, H6, END_HEADER, TITLE, END_TITLE, INDEX, KEYWORD,
        END_KEYWORD, OTHER_TAG, OTHER_TAG };
    
    for (int i=0; i<tags.length; i++)
      assertEquals(tags[i], ids[i], new htmlTag(tags[i]).getTagID());
  }

//******************************************************************************
//** Method: attributes 
//******************************************************************************
  @Test
  public void attributes() {
    htmlTagParser p = new htmlTagParser();
    
    // Spaces around '=' are skipped, both quote kinds work, quoted values keep their inner spaces,
    // and the attribute name matches in any case.
    p.setNewTag("<INDEX Value = \"Files; Open\" delim=';'>");
    assertEquals("Files; Open", p.getAttributeString("VALUE"));
    assertEquals(";", p.getAttributeString("DELIM"));

    // An unquoted value ends only at white space or '>', so Tools/Zebra keeps its slash and
    // delim=/ yields "/".
    p.setNewTag("<index value=Tools/Zebra delim=/>");
    assertEquals("Tools/Zebra", p.getAttributeString("VALUE"));
    assertEquals("/", p.getAttributeString("DELIM"));

    // COMPACT has no value and is stepped over. "DELIM=b" lies inside the quoted VALUE, so it is
    // never read as an attribute and DELIM gives null.
    p.setNewTag("<KEYWORD COMPACT VALUE=\"a DELIM=b\">");
    assertEquals("a DELIM=b", p.getAttributeString("VALUE"));
    assertNull(p.getAttributeString("DELIM"));
  }
}
