/*
 * Declares building styled text: set the text, style ranges of it, then read it back.
 */
package unnamed;

public interface SpannableBuilder
{
	void setText(String text);
	void setSpan(int textStyle, int start, int end, int flag);
	CharSequence getText();
}
