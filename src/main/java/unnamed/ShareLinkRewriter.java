/*
 * Holds share text plus a link whose tracking parameters are rewritten at construction. Each key
 * of the static map found in the link is replaced with its value; for example, utm_medium=e-mail
 * becomes utm_medium=social.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ShareLinkRewriter
{
    private final String text;
    private final String link;
    
    private static final Map<String, String> replacements = new HashMap<String, String>();
    static {
    	replacements.put("utm_source=email_app", "utm_source=linkedin_app");
    	replacements.put("utm_medium=e-mail", "utm_medium=social");
    }
    
    public ShareLinkRewriter(String text, String link)
    {
    	for(String corupted : replacements.keySet()) {
    		// replace swaps every occurrence, not just the first. The two keys never overlap, so
    		// the map's iteration order does not change the result.
    		link = link.replace(corupted, replacements.get(corupted)); 
    	}
        this.text = text;
        this.link = link;
    }

    public final String getText()
    {
        return text;
    }

    public final String getLink()
    {
        return link;
    }
}
