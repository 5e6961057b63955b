/*
 * Attaches a JFace content proposal popup to an SWT text field. The proposals become a filtering
 * provider. Their first characters, plus the field's current text, become auto-activation
 * characters, and Ctrl+Space is the trigger key. A custom label provider draws each proposal with
 * one shared image. While labels are fetched, it can also expand a one-character shortcut typed in
 * the field into a longer string. The boolean stored on the widget under the enable-shortcut key
 * gates that expansion.
 */
package org.ixvanix.efluibuilder.mscreen.rm;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoCompleteTextUtil {

  private static Logger logger = LoggerFactory
      .getLogger(AutoCompleteTextUtil.class);

  private static final String KEYSTROKE_PRESS = "Ctrl+Space";
  private static final String KEY_ENABLE_SHORTCUT = "enable-shortcut";
  private static final String LOG_PRINT_KEYSTROKE_EXCEPTION = "KeyStroke Parse Exception";
  private static final String LOG_PRINT_PROPOSALS_EXCEPTION = "This proposals are null or no data.";

  /**
   * Attaches a content proposal popup to the text, activated by Ctrl+Space or
   * by typing the first character of any proposal.
   */
  public static void setAutoCompletion(final Text text, String[] proposals,
      final String shortcutString, final Image itemCommonImage) {

    try {
      String excludedAutoActivationChars = "";
      final SimpleContentProposalProvider provider = new SimpleContentProposalProvider(proposals);
      StringBuffer activationChars = new StringBuffer();

      // Null or empty proposals only log a warning, and no adapter is attached to the field.
      if (proposals != null && proposals.length >= 1) {

        // Collect the first character of each proposal as an auto-activation char.
        for (int i = 0; i < proposals.length; i++) {
          if (proposals[i].length() == 0) {
            continue;
          }

          // Repeated first letters are appended again, so proposals "apple" and "ant" give
          // activation chars "aa".
          char first = proposals[i].charAt(0);

          if (excludedAutoActivationChars.indexOf(first) == -1) {
            activationChars.append(first);
          }

        }

        final String showShortcutText = activationChars.toString();
        activationChars = new StringBuffer();
        // Characters already in the field when this runs also become activation chars; with text
        // "x" and proposals "apple", "bee" the array is a, b, x.
        activationChars.append(excludedAutoActivationChars)
            .append(showShortcutText).append(text.getText());

        // With filtering on, the popup keeps only the proposals that start with what has been
        // typed.
        provider.setFiltering(true);
        KeyStroke ks = null;
        try {
          // If parsing fails, ks stays null and is handed to the adapter as it is.
          ks = KeyStroke.getInstance(KEYSTROKE_PRESS);
        } catch (ParseException e) {
          logger.warn(LOG_PRINT_KEYSTROKE_EXCEPTION);
        }

        text.setData(KEY_ENABLE_SHORTCUT, true);

        ContentProposalAdapter adapter = new ContentProposalAdapter(text,
            new TextContentAdapter(), provider, ks, activationChars
                .toString().toCharArray());
        // An accepted proposal replaces the whole field content rather than being inserted at the
        // caret.
        adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
        adapter.setLabelProvider(new ILabelProvider() {

          @Override
          public void removeListener(ILabelProviderListener listener) {
          }

          @Override
          public boolean isLabelProperty(Object element, String property) {
            return false;
          }

          @Override
          public void dispose() {

          }

          @Override
          public void addListener(ILabelProviderListener listener) {
          }

          @Override
          public String getText(Object element) {
            // Unboxes the flag set on the widget just before the adapter was built.
            boolean showShortcut = (Boolean) text.getData(KEY_ENABLE_SHORTCUT);
            // Needs a shortcutString of two or more characters. For example, "@res" splits into
            // key "@" and value "res"; when the field holds exactly "@" and the flag is true,
            // "res" is inserted at the caret before the label is returned.
            if (shortcutString != null && shortcutString.length() > 1) {
              String keyChar = shortcutString.charAt(0) + "";
              String showValue = shortcutString.substring(1);
              if (text.getText().equals(keyChar) && showShortcut) {
                text.insert(showValue);
              }
            }
            return ((ContentProposal) element).getLabel();
          }

          @Override
          public Image getImage(Object element) {
            // Every proposal shows the same image the caller passed in.
            return itemCommonImage;
          }
        });
      } else {
        logger.warn(LOG_PRINT_PROPOSALS_EXCEPTION);
      }
    } catch (Exception e) {
      // Any failure during setup is printed and rethrown unchecked, so callers receive it as a
      // RuntimeException.
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }
}
