/*
 * Builds a SpannableString and styles ranges of it with a TextAppearanceSpan made from a style
 * resource and the held context. setText must come before setSpan and getText, because spannable
 * is null until then. Each call to setText discards the earlier spans.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import net.brasaro.android.R;

final class SpannableBuilderImpl implements SpannableBuilder
{
	private final Context context;
	
	private SpannableString spannable;
	
	SpannableBuilderImpl(Context context)
	{
		this.context = context;
	}
	
	@Override
	public final void setText(String text)
	{
		this.spannable = new SpannableString(text);		
	}
	
	@Override
	public final void setSpan(int textStyle, int start, int end, int flag)
	{
		TextAppearanceSpan style = new TextAppearanceSpan(this.context, textStyle);
    	spannable.setSpan(style, start, end, flag);
	}
	@Override
	public final CharSequence getText()
	{
		return spannable;
	}	
}
