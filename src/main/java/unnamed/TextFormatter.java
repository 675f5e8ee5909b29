/*
 * Text services for place labels: date formatting, HTML stripping and colouring a term within
 * text.
 */
package unnamed;

import java.util.Date;

public interface TextFormatter {
    String formatDate(Date date);
    String stripHtml(String str);
    String highlight(String text, String highlight, String color);
}
