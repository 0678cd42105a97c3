import jHelp.htmlHelpIndexBuilder;
import jHelp.index.htmlHelpIndexBuilderProject;

import java.awt.TextArea;
import java.util.Arrays;

//******************************************************************************
//** PUBLIC CLASS: BuildProject 
//******************************************************************************
// The windowed tool's part: a project from the arguments (doc folder, target file, then the source
// names, relative to the doc folder; headings, titles and the word list all on), and a text area
// for the progress, which is printed once the index is built.
public class BuildProject {

  public static void main(String[] args) {
    htmlHelpIndexBuilderProject project = new htmlHelpIndexBuilderProject(args[0], args[1],
        Arrays.copyOfRange(args, 2, args.length), true, true, true);
    TextArea ta = new TextArea();
    
    new htmlHelpIndexBuilder(project, ta);
    System.out.println(ta.getText());
    System.exit(0);
  }
}
