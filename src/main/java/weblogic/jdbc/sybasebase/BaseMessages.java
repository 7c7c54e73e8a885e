package weblogic.jdbc.sybasebase;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The driver's messages, read from BaseMessages.properties.
 */
public class BaseMessages {
  private static String footprint = "$Revision: #1 $";

  /**
   * Reads only .properties bundles named after this class's full name.
   */
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(
    BaseMessages.class.getName(),
    ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));

  /**
   * Returns the text of message id with args filled in, "[id] " in front
   * when withId is true.
   */
  public String formatMessage(int id, Object[] args, boolean withId) {
    // The text follows MessageFormat rules, so a literal single quote must be written as two.
    String text = MessageFormat.format(BUNDLE.getString(String.valueOf(id)), args);
    return withId ? "[" + id + "] " + text : text;
  }
}
